// Stand-in for the AMap 2D map SDK (see MapView): map option constants.
package com.amap.api.maps2d;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
