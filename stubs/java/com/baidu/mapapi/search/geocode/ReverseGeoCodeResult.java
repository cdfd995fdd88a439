/*
 * Stand-in for Baidu's geocoder (not served): the address found for a point (null when none).
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    public static class AddressComponent {
        public String province;
        public String city;
    }

    private final String address;
    private final AddressComponent detail;

    ReverseGeoCodeResult(String address, AddressComponent detail) {
        this.address = address;
        this.detail = detail;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
