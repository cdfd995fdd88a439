/* Part of the AMap stand-in (com.amap.api.maps.model.Marker): a marker kept by the map and drawn by MapView. */
package com.amap.api.maps.model;

import android.graphics.Point;

/**
 * Has no visibility, rotation, z-order, setIcon or hideInfoWindow, all of which the SDK's Marker
 * offers.
 */
public final class Marker {
    public final MarkerOptions options;
    private final Runnable changed;
    private Object object;
    private Point pixel;
    private boolean infoWindowShown, removed;

    public Marker(MarkerOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public LatLng getPosition() { return options.position; }

    public void setPosition(LatLng p) { options.position = p; pixel = null; changed.run(); }

    /** Fixed to a pixel of the map view, whatever the camera. */
    public void setPositionByPixels(int x, int y) { pixel = new Point(x, y); changed.run(); }

    public Point getPixel() { return pixel; }

    public BitmapDescriptor getIcon() { return options.icon; }

    public float getAnchorU() { return options.anchorU; }

    public float getAnchorV() { return options.anchorV; }

    public String getTitle() { return options.title; }

    public String getSnippet() { return options.snippet; }

    public Object getObject() { return object; }

    public void setObject(Object o) { object = o; }

    public void showInfoWindow() { infoWindowShown = options.infoWindowEnable; changed.run(); }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() { removed = true; changed.run(); }

    public boolean isRemoved() { return removed; }
}
