/*
 * Part of the AMap stand-in (com.amap.api.maps.AMap): the map's state (camera, markers, circles, lines) and its
 * listeners; MapView draws that state. Camera moves take effect at once and report onCameraChange and
 * onCameraChangeFinish, as the SDK does at the end of a move.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraListener;
    OnMapLoadedListener loadedListener;
    OnMarkerClickListener markerClickListener;
    private final Runnable changed;

    AMap(MapView view) {
        this.view = view;
        this.changed = view::invalidate;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(camera, width(), height()); }

    private int width() { return view.getWidth() > 0 ? view.getWidth() : 1080; }

    private int height() { return view.getHeight() > 0 ? view.getHeight() : 1920; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, changed);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, changed);
        circles.add(c);
        view.invalidate();
        return c;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, changed);
        polylines.add(p);
        view.invalidate();
        return p;
    }

    /** The markers on the map, as the SDK's getMapScreenMarkers. */
    public List<Marker> getMapScreenMarkers() {
        // Returns every marker not removed, wherever it lies; the SDK returns only the markers
        // within the visible screen.
        List<Marker> list = new ArrayList<>();
        for (Marker m : markers) if (!m.isRemoved()) list.add(m);
        return list;
    }

    public List<Circle> getCircles() {
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles) if (!c.isRemoved()) list.add(c);
        return list;
    }

    public List<Polyline> getPolylines() {
        List<Polyline> list = new ArrayList<>();
        for (Polyline p : polylines) if (!p.isRemoved()) list.add(p);
        return list;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double w = Math.max(1, width() - 2 * update.padding), h = Math.max(1, height() - 2 * update.padding);
            double lonSpan = Math.max(1e-6, (ne.longitude - sw.longitude) * Math.cos(Math.toRadians(centre.latitude)));
            double latSpan = Math.max(1e-6, ne.latitude - sw.latitude);
            double zoom = Math.log(Math.min(w / lonSpan, h / latSpan) * 360 / 256) / Math.log(2);
            setCamera(new CameraPosition(centre, (float) Math.max(3, Math.min(19, zoom))));
        } else {
            setCamera(new CameraPosition(update.target, update.zoom));
        }
    }

    /**
     * Moves at once with no animation, unlike the SDK, which animates the camera over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(position);
            cameraListener.onCameraChangeFinish(position);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public void setOnMapLoadedListener(OnMapLoadedListener l) { loadedListener = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        view.drawMap(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }
}
