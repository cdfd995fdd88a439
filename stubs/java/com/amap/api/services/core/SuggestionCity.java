/* Part of the AMap stand-in (com.amap.api.services.core.SuggestionCity): a city that holds the keyword. */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName, cityCode, adCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityName() { return cityName; }

    public String getCityCode() { return cityCode; }

    public String getAdCode() { return adCode; }
}
