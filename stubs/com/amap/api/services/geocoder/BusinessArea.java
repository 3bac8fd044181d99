// Stand-in for the AMap search SDK (see core/StandInPlaces): a named business area of an address.
package com.amap.api.services.geocoder;

public class BusinessArea {

    private final String name;

    BusinessArea(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
