// Stand-in for the AMap 2D map SDK (see MapView): which controls the map shows (the stand-in draws none).
package com.amap.api.maps2d;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private boolean scaleControlsEnabled;
    private int logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

}
