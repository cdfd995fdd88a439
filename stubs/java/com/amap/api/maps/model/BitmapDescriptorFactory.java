/* Part of the AMap stand-in (com.amap.api.maps.model.BitmapDescriptorFactory). */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(resId); }
}
