/* Part of the AMap stand-in (com.amap.api.maps.model.PolylineOptions). */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    /**
     * Gradient and texture are stored, but MapView draws every line plain blue.
     */
    boolean gradient;
    BitmapDescriptor texture;

    public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }

    public PolylineOptions width(float w) { width = w; return this; }

    public PolylineOptions useGradient(boolean b) { gradient = b; return this; }

    public PolylineOptions setCustomTexture(BitmapDescriptor d) { texture = d; return this; }
}
