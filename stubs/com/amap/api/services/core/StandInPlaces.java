// Stand-in for the AMap search SDK (not usable here: the served versions need AMap's hosts and their
// constructors throw checked exceptions the code does not catch): the few places that the location,
// geocode and POI stand-ins know, and the distance between two points.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {

    private StandInPlaces() {
    }

    /** Builds a fresh copy of the known places, so callers may change the items they get. */
    public static List<PoiItem> all() {
        List<PoiItem> list = new ArrayList<>();
        list.add(place("B0001", 30.2775, 120.1650, "西湖文化广场", "中山北路", "浙江省", "330000", "杭州市", "0571", "下城区", "330103", "武林", "310003"));
        list.add(place("B0002", 30.2714, 120.1637, "武林广场", "体育场路", "浙江省", "330000", "杭州市", "0571", "下城区", "330103", "武林", "310006"));
        list.add(place("B0003", 30.2906, 120.2126, "杭州东站", "天城路1号", "浙江省", "330000", "杭州市", "0571", "江干区", "330104", "彭埠", "310016"));
        list.add(place("B0004", 30.3046, 120.0852, "浙江大学紫金港校区", "余杭塘路866号", "浙江省", "330000", "杭州市", "0571", "西湖区", "330106", "三墩", "310058"));
        list.add(place("B0005", 39.9087, 116.3975, "天安门", "长安街", "北京市", "110000", "北京市", "010", "东城区", "110101", "天安门", "100006"));
        return list;
    }

    /** The place nearest to the point (never null). */
    public static PoiItem nearest(double latitude, double longitude) {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiItem item : all()) {
            double d = distance(latitude, longitude, item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            if (d < bestDistance) {
                bestDistance = d;
                best = item;
            }
        }
        best.setDistance((int) Math.round(bestDistance));
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static PoiItem place(String id, double lat, double lon, String title, String snippet, String province,
                                 String provinceCode, String city, String cityCode, String district, String adCode,
                                 String businessArea, String postcode) {
        PoiItem item = new PoiItem(id, new LatLonPoint(lat, lon), title, snippet);
        item.setProvinceName(province);
        item.setProvinceCode(provinceCode);
        item.setCityName(city);
        item.setCityCode(cityCode);
        item.setAdName(district);
        item.setAdCode(adCode);
        item.setBusinessArea(businessArea);
        item.setPostcode(postcode);
        return item;
    }
}
