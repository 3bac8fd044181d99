/*
 * Holds four string keys for location data: two for whole location and search records, and two for
 * separate longitude and latitude values.
 */
package com.evvalio.byod.portal.modelkit.common.util;

public class DatasKey {
    public static final String LOCATION_INFO = "locationInfo";
    public static final String SEARCH_INFO = "searchInfo";


    public static final String LOCATION_LONGITUDE = "longitude";
    public static final String LOCATION_LATITUDE = "latitude";

}
