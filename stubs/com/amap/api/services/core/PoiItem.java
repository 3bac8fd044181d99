// Stand-in for the AMap search SDK (see StandInPlaces): one point of interest, parcelable so that a
// chosen place can be handed back through an Intent.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the SDK's PoiItem, this stub keeps only the ids, position, title, snippet, region fields,
 * postcode and distance. The SDK's accessors for phone, type description, website, email and
 * photos are absent here, so code that calls them will not compile against this stub.
 */
public class PoiItem implements Parcelable {

    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String adName;
    private String adCode;
    private String businessArea;
    private String postcode;
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /** Metres from the search centre, or -1 when the search had no centre. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(adName);
        dest.writeString(adCode);
        dest.writeString(businessArea);
        dest.writeString(postcode);
        dest.writeInt(distance);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel source) {
            String id = source.readString();
            LatLonPoint point = source.readParcelable(LatLonPoint.class.getClassLoader());
            PoiItem item = new PoiItem(id, point, source.readString(), source.readString());
            item.provinceName = source.readString();
            item.provinceCode = source.readString();
            item.cityName = source.readString();
            item.cityCode = source.readString();
            item.adName = source.readString();
            item.adCode = source.readString();
            item.businessArea = source.readString();
            item.postcode = source.readString();
            item.distance = source.readInt();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
