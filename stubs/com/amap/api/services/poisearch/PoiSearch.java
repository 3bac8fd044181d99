// Stand-in for the AMap search SDK (see core/StandInPlaces): keyword POI search over the stand-in's own
// places. The answer is posted to the main thread, as the real SDK's asynchronous search does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * A place matches when the keyword (empty matches all) is in its title, snippet or district,
     * when it lies in the query's city (only if the city limit is set), and within the bound's
     * radius (a radius of 0 or less sets no limit). Pages count from 0.
     */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<PoiItem> found = new ArrayList<>();
                String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
                for (PoiItem item : StandInPlaces.all()) {
                    // This stub never filters by the query's category, unlike AMap's PoiSearch,
                    // which limits the results to the given POI types.
                    if (!keyword.isEmpty() && !contains(item.getTitle(), keyword)
                            && !contains(item.getSnippet(), keyword) && !contains(item.getAdName(), keyword)) {
                        continue;
                    }
                    if (query.getCityLimit() && !TextUtils.isEmpty(query.getCity())
                            && !contains(item.getCityName(), query.getCity()) && !query.getCity().equals(item.getCityCode())) {
                        continue;
                    }
                    if (bound != null && bound.getCenter() != null) {
                        LatLonPoint c = bound.getCenter();
                        double d = StandInPlaces.distance(c.getLatitude(), c.getLongitude(),
                                item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        if (bound.getRange() > 0 && d > bound.getRange()) {
                            continue;
                        }
                        item.setDistance((int) Math.round(d));
                    }
                    found.add(item);
                }
                if (bound != null && bound.isDistanceSort()) {
                    Collections.sort(found, new Comparator<PoiItem>() {
                        @Override
                        public int compare(PoiItem a, PoiItem b) {
                            return Integer.compare(a.getDistance(), b.getDistance());
                        }
                    });
                }
                int size = query.getPageSize() > 0 ? query.getPageSize() : 20;
                int pageCount = (found.size() + size - 1) / size;
                int from = Math.max(query.getPageNum(), 0) * size;
                ArrayList<PoiItem> page = new ArrayList<>();
                for (int i = from; i < found.size() && i < from + size; i++) {
                    page.add(found.get(i));
                }
                listener.onPoiSearched(new PoiResult(query, page, pageCount), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
