// Stand-in for the AMap search SDK (see core/StandInPlaces): the address found for a point, taken from the
// nearest known place (its building name only when that place lies within the query radius).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {

    private final PoiItem place;
    private final boolean near;
    private final List<PoiItem> pois;

    RegeocodeAddress(PoiItem place, boolean near, List<PoiItem> pois) {
        this.place = place;
        this.near = near;
        this.pois = pois;
    }

    public String getProvince() {
        return place.getProvinceName();
    }

    public String getCity() {
        return place.getCityName();
    }

    public String getCityCode() {
        return place.getCityCode();
    }

    public String getDistrict() {
        return place.getAdName();
    }

    public String getAdCode() {
        return place.getAdCode();
    }

    public String getTownship() {
        return place.getBusinessArea() + "街道";
    }

    public String getNeighborhood() {
        return near ? place.getBusinessArea() : "";
    }

    public String getBuilding() {
        return near ? place.getTitle() : "";
    }

    public String getFormatAddress() {
        return place.getProvinceName() + place.getCityName() + place.getAdName() + place.getSnippet();
    }

    public List<BusinessArea> getBusinessAreas() {
        List<BusinessArea> areas = new ArrayList<>();
        areas.add(new BusinessArea(place.getBusinessArea()));
        return areas;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
