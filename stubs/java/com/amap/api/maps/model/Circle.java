/* Part of the AMap stand-in (com.amap.api.maps.model.Circle): a circle kept by the map and drawn by MapView. */
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;
    private final Runnable changed;
    private boolean removed;

    public Circle(CircleOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public LatLng getCenter() { return options.center; }

    /** Metres. */
    public double getRadius() { return options.radius; }

    public int getFillColor() { return options.fillColor; }

    public int getStrokeColor() { return options.strokeColor; }

    public float getStrokeWidth() { return options.strokeWidth; }

    public void remove() { removed = true; changed.run(); }

    public boolean isRemoved() { return removed; }
}
