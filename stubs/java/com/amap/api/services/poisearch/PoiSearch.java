/*
 * Part of the AMap stand-in (com.amap.api.services.poisearch.PoiSearch): searches the place file
 * (stubs/resources/amap/places.txt) by keyword, city and distance from the bound's centre, sorted by distance
 * when the bound asks for it, one page of pageSize; cities holding the keyword when nothing is found nearby.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query, ctgr, city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public int getPageSize() { return pageSize; }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }

        public int getPageNum() { return pageNum; }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public SearchBound getBound() { return bound; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        new Thread(() -> {
            ArrayList<PoiItem> found = new ArrayList<>();
            List<SuggestionCity> cities = new ArrayList<>();
            for (Places.Place p : Places.all()) {
                // The query's ctgr is never read, so unlike the SDK, where it filters by POI type,
                // only the keyword and the city narrow the search.
                if (!Places.matches(p, query.query) || !Places.inCity(p, query.city)) continue;
                int d = 0;
                if (bound != null) {
                    d = (int) Math.round(Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), p.latitude, p.longitude));
                    if (d > bound.radius) {
                        boolean known = false;
                        for (SuggestionCity c : cities) known |= c.getCityName().equals(p.city);
                        if (!known) cities.add(new SuggestionCity(p.city, p.cityCode, p.adCode));
                        continue;
                    }
                }
                found.add(new PoiItem(p.name, p.address, new LatLonPoint(p.latitude, p.longitude), d));
            }
            if (bound != null && bound.distanceSort) found.sort(Comparator.comparingInt(PoiItem::getDistance));
            int from = Math.min(found.size(), query.pageNum * query.pageSize);
            ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
            PoiResult result = new PoiResult(query, page, page.isEmpty() ? cities : new ArrayList<>());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onPoiSearched(result, 1000);
            });
        }).start();
    }
}
