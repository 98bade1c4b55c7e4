// Stand-in for AMap's AMapLocation (not the real library): a location report, here only its city.
package com.amap.api.location;

public class AMapLocation {
    private final String city;

    public AMapLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
