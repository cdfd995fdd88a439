/*
 * Stand-in for Baidu's geocoder (not served). A reverse geocode answers, on the main thread, the
 * nearest place of the place file baidu/places.csv (latitude, longitude, province, city, address)
 * within 100 km of the point, or a result without address when none is that near.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class GeoCoder {
    private static final double MAX_KM = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = find(option.location);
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

    static ReverseGeoCodeResult find(LatLng point) {
        String[] best = null;
        double bestKm = MAX_KM;
        InputStream in = GeoCoder.class.getClassLoader().getResourceAsStream("baidu/places.csv");
        if (in != null && point != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] f = line.split(",");
                    if (f.length < 5 || line.startsWith("#")) {
                        continue;
                    }
                    double km = distanceKm(point.latitude, point.longitude, Double.parseDouble(f[0]), Double.parseDouble(f[1]));
                    if (km < bestKm) {
                        bestKm = km;
                        best = f;
                    }
                }
            } catch (IOException e) {
                best = null;
            }
        }
        if (best == null) {
            return new ReverseGeoCodeResult(null, new ReverseGeoCodeResult.AddressComponent());
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = best[2];
        detail.city = best[3];
        return new ReverseGeoCodeResult(best[2] + best[3] + best[4], detail);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
