// Stand-in for the AMap location SDK (not usable here: the served version needs AMap's hosts and its
// client constructor throws a checked exception the code does not catch): a fix with its address. Unlike
// the real class it does not extend android.location.Location (nothing here uses it as one), so that
// the code's Gson caching of a fix also works on the JVM.
package com.amap.api.location;

public class AMapLocation {

    /** Where the fix came from: 1 GPS, 5 Wi-Fi, 6 cell (the stand-in reports 1). */
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    /**
     * Has no setter, so every fix reports type 1 (GPS), even though its coordinates come from a
     * setting; the real SDK reports the actual source.
     */
    private int locationType = LOCATION_TYPE_GPS;
    /**
     * Never set, so getSatellites always gives 0, while the real SDK reports the satellites used
     * for a GPS fix.
     */
    private int satellites;
    /**
     * Fixed, so getCountry gives the same answer for any coordinates, whereas the real SDK takes
     * it from the address lookup.
     */
    private String country = "中国";
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String address;
    private String poiName;
    private String street;
    private String description;
    private String buildingId;

    private final String provider;
    private double latitude;
    private double longitude;
    private float accuracy;
    /**
     * Has no setter, so getBearing always gives 0, unlike the real class, which inherits
     * setBearing from android.location.Location.
     */
    private float bearing;
    private long time;

    public AMapLocation(String provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
