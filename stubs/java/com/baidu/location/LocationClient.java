/*
 * Stand-in for Baidu's location SDK (not served). The device position comes from the location
 * setting shared with the map stand-ins: the system properties "dongfeng.lat" and "dongfeng.lng".
 * Without them there is no fix, reported as Double.MIN_VALUE. After start() the listeners get a fix
 * on the main thread at once and then every scanSpan ms (when > 0) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = current();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** The position of the location setting, or Double.MIN_VALUE for no fix. */
    public static BDLocation current() {
        try {
            return new BDLocation(Double.parseDouble(System.getProperty("dongfeng.lat")),
                    Double.parseDouble(System.getProperty("dongfeng.lng")));
        } catch (RuntimeException unset) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }
}
