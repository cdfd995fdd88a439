/* Part of the AMap stand-in (com.amap.api.maps.AMapUtils): straight-line distance in metres. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

public final class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
