/* Part of the AMap stand-in (com.amap.api.maps.model.BitmapDescriptor): a marker's or line's picture (a resource). */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }

    public int getResId() { return resId; }
}
