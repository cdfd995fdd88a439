/* Part of the AMap stand-in (com.amap.api.maps.model.CircleOptions). */
package com.amap.api.maps.model;

/**
 * Keeps no visible, zIndex or hole options, unlike the SDK's CircleOptions.
 */
public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor, strokeColor = 0xff000000;
    float strokeWidth = 10;

    public CircleOptions center(LatLng c) { center = c; return this; }

    public CircleOptions radius(double metres) { radius = metres; return this; }

    public CircleOptions fillColor(int c) { fillColor = c; return this; }

    public CircleOptions strokeColor(int c) { strokeColor = c; return this; }

    public CircleOptions strokeWidth(float w) { strokeWidth = w; return this; }
}
