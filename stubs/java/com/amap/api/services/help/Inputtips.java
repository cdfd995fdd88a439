/*
 * Part of the AMap stand-in (com.amap.api.services.help.Inputtips): input tips searched in the place file
 * (stubs/resources/amap/places.txt) by keyword and, with the city limit, by city; answered on the main thread
 * with code 1000 like the SDK.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Thread(() -> {
            List<Tip> tips = new ArrayList<>();
            for (Places.Place p : Places.all()) {
                if (Places.matches(p, query.getKeyword()) && (!query.getCityLimit() || Places.inCity(p, query.getCity()))) {
                    Tip tip = new Tip();
                    tip.setName(p.name);
                    tip.setAddress(p.address);
                    tip.setDistrict(p.province + p.city + p.district);
                    tip.setTypeCode(p.typeCode);
                    // The ID is built here from the ad code and a hash of the name, so it is not a
                    // POI ID from the SDK's service.
                    tip.setID("B" + p.adCode + Integer.toHexString(p.name.hashCode()));
                    tip.setPostion(new LatLonPoint(p.latitude, p.longitude));
                    tips.add(tip);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            });
        }).start();
    }
}
