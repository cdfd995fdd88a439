/*
 * Stand-in for Baidu's geocoder (not served). A reverse geocode answers, on the main thread, the place
 * nearest to the point in the place file the AMap stand-ins search (com.amap.api.services.core.Places).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Baidu's SDK, which resolves the point through its online service, this stub finds the
     * place locally at once; only the listener call is deferred to the main thread.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Places.Place place = option.location == null ? null
                : Places.nearest(option.location.latitude, option.location.longitude);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        if (place != null) {
            detail.province = place.province;
            detail.city = place.city;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(
                place == null ? null : place.province + place.city + place.district + place.address, detail);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
