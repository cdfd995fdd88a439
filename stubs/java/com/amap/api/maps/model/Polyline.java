/* Part of the AMap stand-in (com.amap.api.maps.model.Polyline): a line kept by the map and drawn by MapView. */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final Runnable changed;
    private boolean removed;

    public Polyline(PolylineOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public List<LatLng> getPoints() { return options.points; }

    public float getWidth() { return options.width; }

    public void remove() { removed = true; changed.run(); }

    public boolean isRemoved() { return removed; }
}
