/*
 * Part of the AMap stand-in (com.amap.api.location.AMapLocation): one fix, its address reverse geocoded from
 * the nearest place of the place file.
 */
package com.amap.api.location;

import com.amap.api.services.core.Places;

public class AMapLocation {
    private final double latitude, longitude, altitude;
    private final Places.Place place;

    AMapLocation(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.place = Places.nearest(latitude, longitude);
    }

    /**
     * Always 0 here, so no fix ever reports a failure, unlike the AMap SDK, where a nonzero code
     * marks a failed location.
     */
    public int getErrorCode() { return 0; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getAltitude() { return altitude; }

    public String getAddress() { return place.province + place.city + place.district + place.address + "(" + place.name + "附近)"; }

    public String getCountry() { return "中国"; }

    public String getProvince() { return place.province; }

    public String getCity() { return place.city; }

    public String getCityCode() { return place.cityCode; }

    public String getAdCode() { return place.adCode; }

    public String getDistrict() { return place.district; }

    public String getStreet() { return place.address.replaceAll("[0-9特].*", ""); }

    public String getStreetNum() { return place.address.replaceAll("^[^0-9特]*", ""); }

    @Override
    public String toString() {
        return "latitude=" + latitude + "#longitude=" + longitude + "#address=" + getAddress();
    }
}
