// Stand-in for the AMap 2D map SDK (see ../MapView): a marker icon.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** May be null (e.g. decoded from a colour resource), in which case the map draws a dot. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
