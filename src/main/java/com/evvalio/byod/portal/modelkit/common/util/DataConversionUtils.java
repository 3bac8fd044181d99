/*
 * Converts location data between three AMap types: a PoiItem into an AMapLocation, and an
 * AMapLocation or a reverse-geocoding result into a PoiItem. Each method returns null for null
 * input. Any exception raised while copying fields is printed and also yields null, rather than a
 * partly filled object. The two PoiItem conversions pick a display title by falling back through
 * several text fields and finally a fixed placeholder literal.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

public class DataConversionUtils {
    public static AMapLocation changeToAMapLocation(PoiItem poiItem) {
        if (poiItem != null) {
            AMapLocation aMapLocation = null;
            try {
                aMapLocation = new AMapLocation("lbs");
                aMapLocation.setAdCode(poiItem.getAdCode());
                // The address is the four parts joined with no separator: province A, city B,
                // district C and snippet D give ABCD.
                aMapLocation.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                aMapLocation.setCity(poiItem.getCityName());
                aMapLocation.setCityCode(poiItem.getCityCode());
                aMapLocation.setDistrict(poiItem.getAdName());
                // A missing coordinate point makes this line throw, and the catch below then
                // returns null for the whole conversion.
                aMapLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
                aMapLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());
                aMapLocation.setPoiName(poiItem.getTitle());
                aMapLocation.setProvince(poiItem.getProvinceName());
                // The POI business area is stored as the street here, and changeToPoiItem copies
                // the street back into the business area, so that value survives a round trip.
                aMapLocation.setStreet(poiItem.getBusinessArea());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return aMapLocation;
        }
        return null;
    }

    public static PoiItem changeToPoiItem(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            PoiItem poiItem = null;
            try {
                // The title falls back from description to POI name, then to street, then to the
                // placeholder. For example, an empty description and a POI name X give the title
                // X.
                String title = aMapLocation.getDescription();
                if (TextUtils.isEmpty(title)) {
                    title = aMapLocation.getPoiName();
                }
                if (TextUtils.isEmpty(title)) {
                    title = aMapLocation.getStreet();
                }
                if (TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }
                // The building id becomes the POI id, and the location's address becomes the
                // snippet, which changeToAMapLocation later appends to its address.
                poiItem = new PoiItem(aMapLocation.getBuildingId(), new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), title, aMapLocation.getAddress());
                poiItem.setAdCode(aMapLocation.getAdCode());
                poiItem.setAdName(aMapLocation.getDistrict());
                poiItem.setBusinessArea(aMapLocation.getStreet());
                poiItem.setCityCode(aMapLocation.getCityCode());
                poiItem.setCityName(aMapLocation.getCity());
                poiItem.setProvinceName(aMapLocation.getProvince());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return poiItem;
        }
        return null;
    }

    public static PoiItem changeToPoiItem(RegeocodeResult result) {
        if (result != null) {
            PoiItem poiItem = null;
            try {
                // Uses the same fallback as the AMapLocation version, but over building, then
                // neighbourhood, then township.
                String title = result.getRegeocodeAddress().getBuilding();
                if (TextUtils.isEmpty(title)) {
                    title = result.getRegeocodeAddress().getNeighborhood();
                }
                if (TextUtils.isEmpty(title)) {
                    title = result.getRegeocodeAddress().getTownship();
                }
                if (TextUtils.isEmpty(title)) {
                    title = "[位置]";
                }
                // The building also becomes the POI id, even when it is empty and the title fell
                // back to another field. The coordinates come from the query point that was
                // reverse-geocoded, not from the returned address.
                poiItem = new PoiItem(result.getRegeocodeAddress().getBuilding(), result.getRegeocodeQuery().getPoint(), title, result.getRegeocodeAddress().getFormatAddress());
                poiItem.setAdCode(result.getRegeocodeAddress().getAdCode());
                poiItem.setAdName(result.getRegeocodeAddress().getDistrict());
                // An empty business-area list leaves the business area unset.
                if (!result.getRegeocodeAddress().getBusinessAreas().isEmpty()) {
                    poiItem.setBusinessArea(result.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                }
                poiItem.setCityCode(result.getRegeocodeAddress().getCityCode());
                poiItem.setCityName(result.getRegeocodeAddress().getCity());
                poiItem.setProvinceName(result.getRegeocodeAddress().getProvince());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return poiItem;
        }
        return null;
    }

}
