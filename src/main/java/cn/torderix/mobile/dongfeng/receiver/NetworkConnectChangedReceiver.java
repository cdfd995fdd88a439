/*
 * Reacts to three system broadcasts about wifi and network connectivity and only writes log lines
 * through App.getInstance().log, keeping no state between calls. onReceive tests the intent action
 * against each broadcast in turn. Since an intent has a single action, at most one block runs per
 * delivery. A helper maps a connection type to a readable label used in the connect and disconnect
 * messages.
 */
package cn.torderix.mobile.dongfeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import cn.torderix.mobile.dongfeng.App;

/**
 * 监听wifi，gprs连接状态的广播，每当wifi，gprs连接状态发生变化时，将收到广播
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取wifi状态信息
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // When the extra is missing, 0 is used and logged in its place.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            App.getInstance().log("wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
            }
        }
        //监听wifi连接状态广播,是否连接了一个有效路由
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The extra is taken to be a NetworkInfo; only a missing one is checked.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != networkInfo) {
                NetworkInfo.State state = networkInfo.getState();
                // Only the CONNECTED state counts. Connecting, disconnecting and disconnected
                // states all log false.
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                App.getInstance().log("isConnected:" + isConnected);
            }
        }
        //监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用连接
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                // A connection is logged as up only when it is both connected and available.
                // Anything else, including a connected but unavailable network, takes the
                // disconnect branch.
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // Connections of any type other than wifi or mobile are dropped silently here.
                    // Disconnects, by contrast, are logged for every type.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        App.getInstance().log(getNetworkTypeName(info.getType())+"连上");
                    }
                } else {
                    // For a type other than wifi or mobile, the label is empty and only the suffix
                    // is logged. A mobile disconnect logs "3G网络数据断开".
                    App.getInstance().log(getNetworkTypeName(info.getType())+"断开");
                }
            }
        }
    }
    /**
     * Returns an empty string for any type other than TYPE_MOBILE or TYPE_WIFI.
     */
    private String getNetworkTypeName(int type){
        String stateName = "";
        if(type==ConnectivityManager.TYPE_MOBILE){
            stateName = "3G网络数据";
        }else if(type == ConnectivityManager.TYPE_WIFI){
            stateName = "WIFI网络";
        }
        return stateName;
    }
}
