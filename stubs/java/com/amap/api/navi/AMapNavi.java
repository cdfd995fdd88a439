/*
 * Part of the AMap navigation stand-in (com.amap.api.navi.AMapNavi): a plain stand-in for the navigation
 * engine. It accepts the calls, reports itself initialised, computes a route as the straight line from the
 * machine's position (the location setting) to the destination and reports it as calculated, and records that
 * navigation started; AMapNaviView shows that state. Callbacks come on the main thread.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    final List<NaviLatLng> route = new ArrayList<>();
    String routeMode;
    int naviType = -1;
    Runnable changed;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener l) {
        listeners.add(l);
        handler.post(() -> {
            if (listeners.contains(l)) l.onInitNaviSuccess();
        });
    }

    public void setUseInnerVoice(boolean b) {
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public boolean calculateWalkRoute(NaviLatLng to) {
        double[] p = Places.position();
        return calculate("步行", new NaviLatLng(p[0], p[1]), to);
    }

    /** From the current position. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        double[] p = Places.position();
        return calculate("驾车", new NaviLatLng(p[0], p[1]), to.get(to.size() - 1));
    }

    private boolean calculate(String mode, NaviLatLng from, NaviLatLng to) {
        route.clear();
        route.add(from);
        route.add(to);
        routeMode = mode;
        naviType = -1;
        changed();
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteSuccess(new int[]{12});
                l.onCalculateRouteSuccess(new AMapCalcRouteResult());
            }
        });
        return true;
    }

    public boolean startNavi(int type) {
        if (route.isEmpty()) return false;
        naviType = type;
        changed();
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) l.onStartNavi(type);
        });
        return true;
    }

    public void stopNavi() {
        naviType = -1;
        changed();
    }

    public void destroy() {
        listeners.clear();
        route.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }

    private void changed() {
        if (changed != null) changed.run();
    }
}
