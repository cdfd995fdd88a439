/*
 * Part of the AMap stand-in (com.amap.api.maps.MapView): a plain view that draws its AMap's state as simple
 * shapes (circles, lines, marker pictures and titles on a plain ground) so a screenshot shows what a screen put
 * on the map. A drag pans the camera; a tap on a marker reports it to the marker click listener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private float downX, downY;
    private CameraPosition downCamera;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() { return map; }

    /**
     * These lifecycle calls do nothing here, whereas the SDK's MapView needs onCreate before it
     * shows a map and onDestroy to release it.
     */
    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reports the map loaded once, at the first non-zero size, not when map data has loaded as
        // in the SDK.
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(() -> {
                if (map.loadedListener != null) map.loadedListener.onMapLoaded();
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas);
    }

    void drawMap(Canvas canvas) {
        Projection projection = map.getProjection();
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < canvas.getWidth(); i += 120) canvas.drawLine(i, 0, i, canvas.getHeight(), paint);
        for (int i = 0; i < canvas.getHeight(); i += 120) canvas.drawLine(0, i, canvas.getWidth(), i, paint);
        for (Circle c : map.getCircles()) {
            Point p = projection.toScreenLocation(c.getCenter());
            float r = projection.toScreenLength(c.getRadius());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.getStrokeWidth());
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        for (Polyline line : map.getPolylines()) {
            Path path = new Path();
            for (LatLng ll : line.getPoints()) {
                Point p = projection.toScreenLocation(ll);
                if (path.isEmpty()) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawPath(path, paint);
        }
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        for (Marker m : map.getMapScreenMarkers()) {
            Point p = screenPoint(m);
            if (p == null) continue;
            Drawable d = m.getIcon() == null ? null : getContext().getDrawable(m.getIcon().getResId());
            int w = d == null || d.getIntrinsicWidth() <= 0 ? 48 : d.getIntrinsicWidth();
            int h = d == null || d.getIntrinsicHeight() <= 0 ? 48 : d.getIntrinsicHeight();
            int left = (int) (p.x - w * m.getAnchorU()), top = (int) (p.y - h * m.getAnchorV());
            if (d != null) {
                d.setBounds(left, top, left + w, top + h);
                d.draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(left + w / 2f, top + h / 2f, w / 2f, paint);
            }
            // Only the title is drawn, in a plain box; the snippet and any InfoWindowAdapter go
            // unused, unlike the SDK's info window.
            if (m.isInfoWindowShown() && m.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                float tw = paint.measureText(m.getTitle());
                float th = paint.getTextSize();
                canvas.drawRect(p.x - tw / 2 - 8, top - th - 16, p.x + tw / 2 + 8, top - 4, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), p.x - tw / 2, top - 10, paint);
            }
        }
    }

    private Point screenPoint(Marker m) {
        if (m.getPixel() != null) return m.getPixel();
        return m.getPosition() == null ? null : map.getProjection().toScreenLocation(m.getPosition());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pans only when the finger lifts, with no pinch or fling; the SDK's map follows the
        // finger and zooms by gesture.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                downCamera = map.getCameraPosition();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(e.getX() - downX) < 20 && Math.abs(e.getY() - downY) < 20) {
                    // the nearest marker within reach; the one drawn last (on top) on a tie
                    Marker hit = null;
                    // A tap picks the nearest marker anchor point within 60 pixels, not the drawn
                    // icon area the SDK hit-tests.
                    double best = 60;
                    for (Marker m : map.getMapScreenMarkers()) {
                        Point p = screenPoint(m);
                        double d = p == null ? best : Math.hypot(p.x - e.getX(), p.y - e.getY());
                        if (d <= best) {
                            hit = m;
                            best = d;
                        }
                    }
                    if (hit != null && map.markerClickListener != null) map.markerClickListener.onMarkerClick(hit);
                    return true;
                }
                // a drag: the point under the finger follows it
                LatLng from = map.getProjection().fromScreenLocation(new Point((int) downX, (int) downY));
                LatLng to = map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
                map.setCamera(new CameraPosition(new LatLng(downCamera.target.latitude + from.latitude - to.latitude,
                        downCamera.target.longitude + from.longitude - to.longitude), downCamera.zoom));
                return true;
        }
        return super.onTouchEvent(e);
    }
}
