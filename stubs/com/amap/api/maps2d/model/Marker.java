// Stand-in for the AMap 2D map SDK (see ../MapView): a marker on the map; changes redraw the map.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class Marker {

    /** Told when a marker changes, so the map view can redraw (set by the stand-in's AMap). */
    public interface Owner {
        void markerChanged(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    /**
     * Kept but never used by this stub's MapView, so no marker can be dragged, unlike AMap, where
     * a draggable marker moves under a long press and drag.
     */
    private final boolean draggable;
    private String snippet;
    private boolean visible;
    private boolean infoWindowShown;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.draggable = options.draggable;
        this.visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.markerChanged(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
        owner.markerChanged(this);
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        if (visible) {
            infoWindowShown = true;
            owner.markerChanged(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.markerChanged(this);
    }

    /** The icon's bitmap, or null when the map should draw a dot. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.getBitmap();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
