/* Part of the AMap stand-in (com.amap.api.maps.model.MarkerOptions). */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;
    String title, snippet;
    boolean draggable, infoWindowEnable = true;

    public MarkerOptions position(LatLng p) { position = p; return this; }

    public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }

    public MarkerOptions title(String t) { title = t; return this; }

    public MarkerOptions snippet(String s) { snippet = s; return this; }

    /**
     * Stored but unused: nothing here lets a marker be dragged, unlike the SDK.
     */
    public MarkerOptions draggable(boolean b) { draggable = b; return this; }

    public MarkerOptions infoWindowEnable(boolean b) { infoWindowEnable = b; return this; }
}
