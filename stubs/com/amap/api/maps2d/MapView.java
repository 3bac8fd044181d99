// Stand-in for the AMap 2D map SDK (the served map2d jar fetches its tiles from AMap's hosts, which are
// not reachable here): a view that draws the map's markers around the camera centre on a plain
// background, shows a marker's info window from the InfoWindowAdapter, and reports taps on markers
// and on the map to their listeners.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {

    private static final int DOT_RADIUS = 12;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Marker, View> infoWindows = new HashMap<>();

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.zoom")) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("amap.lat"),
                    savedInstanceState.getDouble("amap.lng")), savedInstanceState.getFloat("amap.zoom")));
        }
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, unlike AMap's MapView, whose onResume resumes drawing the map.
     */
    public void onResume() {
    }

    /**
     * Also empty here, where AMap's onPause pauses the map.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        removeAllViews();
        infoWindows.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap.lat", map.getTarget().latitude);
        outState.putDouble("amap.lng", map.getTarget().longitude);
        outState.putFloat("amap.zoom", map.getZoom());
    }

    void refresh() {
        syncInfoWindows();
        invalidate();
    }

    /** Screen x of a position. */
    float toX(LatLng p) {
        return (float) (getWidth() / 2d + (p.longitude - map.getTarget().longitude) * map.scale());
    }

    /** Screen y of a position. */
    float toY(LatLng p) {
        return (float) (getHeight() / 2d - (p.latitude - map.getTarget().latitude) * map.scale());
    }

    private void syncInfoWindows() {
        for (Marker marker : map.getMapScreenMarkers()) {
            View shown = infoWindows.get(marker);
            // With no InfoWindowAdapter, or one that returns null from both methods, this stub
            // shows no window, while AMap falls back to its default window with the marker's title
            // and snippet.
            if (marker.isInfoWindowShown() && marker.isVisible() && map.infoWindowAdapter != null) {
                if (shown == null) {
                    shown = map.infoWindowAdapter.getInfoWindow(marker);
                    if (shown == null) {
                        shown = map.infoWindowAdapter.getInfoContents(marker);
                    }
                    if (shown == null) {
                        continue;
                    }
                    if (shown.getParent() instanceof ViewGroup) {
                        ((ViewGroup) shown.getParent()).removeView(shown);
                    }
                    addView(shown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    infoWindows.put(marker, shown);
                }
                if (marker.getPosition() != null) {
                    shown.setTranslationX(toX(marker.getPosition()) - shown.getWidth() / 2f);
                    shown.setTranslationY(toY(marker.getPosition()) - shown.getHeight() - 2 * DOT_RADIUS);
                }
            } else if (shown != null) {
                removeView(shown);
                infoWindows.remove(marker);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        syncInfoWindows();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        for (Marker marker : map.getMapScreenMarkers()) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            float x = toX(marker.getPosition());
            float y = toY(marker.getPosition());
            Bitmap icon = marker.getIconBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() * marker.getAnchorU(), y - icon.getHeight() * marker.getAnchorV(), paint);
            } else {
                paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
                canvas.drawCircle(x, y, DOT_RADIUS, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Anything other than a tap goes to FrameLayout, so in this stub a drag or pinch never
        // pans or zooms the map, as it does in AMap.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        Marker hit = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.isVisible() && marker.getPosition() != null
                    && Math.abs(toX(marker.getPosition()) - event.getX()) <= 3 * DOT_RADIUS
                    && Math.abs(toY(marker.getPosition()) - event.getY()) <= 3 * DOT_RADIUS) {
                hit = marker;
            }
        }
        if (hit != null) {
            boolean consumed = map.markerClickListener != null && map.markerClickListener.onMarkerClick(hit);
            if (!consumed) {
                hit.showInfoWindow();
            }
        } else if (map.mapClickListener != null) {
            double lng = map.getTarget().longitude + (event.getX() - getWidth() / 2d) / map.scale();
            double lat = map.getTarget().latitude - (event.getY() - getHeight() / 2d) / map.scale();
            map.mapClickListener.onMapClick(new LatLng(lat, lng));
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
