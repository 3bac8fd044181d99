// Stand-in for the AMap 2D map SDK (see ../MapView): how a new marker looks.
package com.amap.api.maps2d.model;

/**
 * The SDK's title, snippet and visible setters are absent here, so visible always stays true.
 */
public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

}
