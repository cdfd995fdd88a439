/* Part of the AMap stand-in (com.amap.api.services.poisearch.PoiResult): one page of a POI search. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<SuggestionCity> cities;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> cities) {
        this.query = query;
        this.pois = pois;
        this.cities = cities;
    }

    public PoiSearch.Query getQuery() { return query; }

    public ArrayList<PoiItem> getPois() { return pois; }

    public List<SuggestionCity> getSearchSuggestionCitys() { return cities; }
}
