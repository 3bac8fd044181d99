// Stand-in for the AMap search SDK (see core/StandInPlaces): reverse geocoding over the stand-in's own
// places. The answer is posted to the main thread, as the real SDK's asynchronous search does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    /** Coordinates given in AMap's own system. */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address is that of the nearest known place; the POIs are the known places within the
     * query radius, nearest first. A query without a point answers code 1101 (invalid parameters).
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    listener.onRegeocodeSearched(null, 1101);
                    return;
                }
                LatLonPoint point = query.getPoint();
                PoiItem nearest = StandInPlaces.nearest(point.getLatitude(), point.getLongitude());
                final List<PoiItem> pois = new ArrayList<>();
                for (PoiItem item : StandInPlaces.all()) {
                    double d = StandInPlaces.distance(point.getLatitude(), point.getLongitude(),
                            item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                    if (d <= query.getRadius()) {
                        item.setDistance((int) Math.round(d));
                        pois.add(item);
                    }
                }
                Collections.sort(pois, new Comparator<PoiItem>() {
                    @Override
                    public int compare(PoiItem a, PoiItem b) {
                        return Integer.compare(a.getDistance(), b.getDistance());
                    }
                });
                boolean near = nearest.getDistance() <= query.getRadius();
                RegeocodeAddress address = new RegeocodeAddress(nearest, near, pois);
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
