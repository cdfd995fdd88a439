/* Stand-in for the network monitor's NetworkManager: watches ConnectivityManager's broadcasts and tells the observers. */
package com.android.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private final List<NetworkObserver> observers = new CopyOnWriteArrayList<>();
    private Context context;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialized(Context c) {
        if (context != null) {
            return;
        }
        context = c.getApplicationContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkAction action = current();
                for (NetworkObserver observer : observers) {
                    observer.onNetworkStateChanged(action);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(NetworkObserver observer) {
        observers.add(observer);
    }

    public void unregister(NetworkObserver observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("deprecation")
    NetworkAction current() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new NetworkAction(false, NetworkAction.Type.NONE, NetworkAction.WifiSignalLevel.NONE);
        }
        if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            return new NetworkAction(true, info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkAction.Type.MOBILE
                    : NetworkAction.Type.OTHER, NetworkAction.WifiSignalLevel.NONE);
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int level = wifi == null ? 0 : WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
        return new NetworkAction(true, NetworkAction.Type.WIFI, NetworkAction.WifiSignalLevel.values()[level]);
    }
}
