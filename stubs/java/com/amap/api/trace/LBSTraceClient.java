/*
 * Part of the AMap stand-in (com.amap.api.trace.LBSTraceClient): trace correction returns the points it is
 * given (as LatLng, with their length in metres), on the main thread; an empty trace is a failed request.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) instance = new LBSTraceClient();
        return instance;
    }

    public void queryProcessedTrace(int lineID, List<TraceLocation> locations, int coordType, TraceListener listener) {
        List<LatLng> points = new ArrayList<>();
        int distance = 0;
        for (TraceLocation l : locations) {
            LatLng p = new LatLng(l.getLatitude(), l.getLongitude());
            if (!points.isEmpty()) distance += AMapUtils.calculateLineDistance(points.get(points.size() - 1), p);
            points.add(p);
        }
        int length = distance;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (points.isEmpty()) {
                listener.onRequestFailed(lineID, "轨迹点为空");
            } else {
                listener.onTraceProcessing(lineID, 0, points);
                listener.onFinished(lineID, points, length, 0);
            }
        });
    }
}
