/*
 * Part of the AMap stand-in (com.amap.api.maps.utils.overlay.MovingPointOverlay): moves a marker along the
 * points in the total duration, in steps on the main thread, reporting the distance left.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {

    public interface MoveListener {
        void move(double distance);
    }

    private static final long STEP_MS = 100;
    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private int totalSeconds = 10;
    private MoveListener listener;
    private int step;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (!this.points.isEmpty()) marker.setPosition(this.points.get(0));
    }

    public void setTotalDuration(int seconds) { totalSeconds = seconds; }

    public void setMoveListener(MoveListener listener) { this.listener = listener; }

    public void startSmoothMove() {
        step = 0;
        handler.removeCallbacksAndMessages(null);
        handler.post(this::next);
    }

    private void next() {
        int steps = (int) Math.max(1, totalSeconds * 1000 / STEP_MS);
        // Steps through vertices by index, evenly in time and ignoring segment lengths, where the
        // SDK glides between points; with 10 s and 5 points, 100 steps give index step*4/100.
        int i = Math.min(points.size() - 1, (int) ((long) step * (points.size() - 1) / steps));
        if (i < 0) return;
        marker.setPosition(points.get(i));
        double left = 0;
        for (int j = i; j + 1 < points.size(); j++) left += AMapUtils.calculateLineDistance(points.get(j), points.get(j + 1));
        if (listener != null) listener.move(left);
        if (step++ < steps) handler.postDelayed(this::next, STEP_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
