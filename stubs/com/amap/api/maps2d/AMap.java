// Stand-in for the AMap 2D map SDK (see MapView): the map's camera, markers and listeners. Tiles are
// not drawn (they would come from AMap's hosts); the view draws the markers on a plain background.
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Owner {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.9087, 116.3975);
    private float zoom = 10f;
    private boolean myLocationEnabled;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: no location layer is drawn, whereas the real map shows the user's position.
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, like moveCamera, while the real map animates the change.
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3f, Math.min(19f, update.zoom));
        }
        view.refresh();
    }

    /** The centre of the camera. */
    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.refresh();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        // Returns every added marker, on screen or not, while the real map returns only those in
        // the visible area.
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        view.refresh();
    }

    public void invalidate() {
        view.refresh();
    }

    @Override
    public void markerChanged(Marker marker) {
        view.refresh();
    }

    /** Pixels per degree at the current zoom (a plain equirectangular view of 256-pixel tiles). */
    double scale() {
        return 256d * Math.pow(2, zoom) / 360d;
    }
}
