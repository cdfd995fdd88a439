/* Part of the AMap stand-in (com.amap.api.maps.UiSettings): the settings the app turns off. */
package com.amap.api.maps;

/**
 * Stores the flags only; no location button, zoom control or logo is drawn.
 */
public final class UiSettings {
    private boolean myLocationButtonEnabled = true, zoomControlsEnabled = true;
    private int logoBottomMargin;

    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }

    public void setMyLocationButtonEnabled(boolean b) { myLocationButtonEnabled = b; }

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }

    public void setZoomControlsEnabled(boolean b) { zoomControlsEnabled = b; }

    public int getLogoBottomMargin() { return logoBottomMargin; }

    public void setLogoBottomMargin(int m) { logoBottomMargin = m; }
}
