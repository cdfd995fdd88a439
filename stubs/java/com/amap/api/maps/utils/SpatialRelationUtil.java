/* Part of the AMap stand-in (com.amap.api.maps.utils.SpatialRelationUtil): the line's vertex nearest a point. */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    /**
     * Finds the nearest vertex, not the SDK's nearest point along the segments.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        int best = 0;
        for (int i = 1; i < points.size(); i++) {
            if (AMapUtils.calculateLineDistance(points.get(i), point) < AMapUtils.calculateLineDistance(points.get(best), point)) {
                best = i;
            }
        }
        return new Pair<>(best, points.get(best));
    }
}
