/* Stand-in for the network monitor's NetworkAction: the network's state, type and Wi-Fi signal level. */
package com.android.network.monitor;

public class NetworkAction {
    public enum Type { NONE, WIFI, MOBILE, OTHER }

    public enum WifiSignalLevel { NONE, WEAK, FAIR, GOOD, EXCELLENT }

    private final boolean available;
    private final Type type;
    private final WifiSignalLevel wifiSignalLevel;

    public NetworkAction(boolean available, Type type, WifiSignalLevel wifiSignalLevel) {
        this.available = available;
        this.type = type;
        this.wifiSignalLevel = wifiSignalLevel;
    }

    public boolean isAvailable() {
        return available;
    }

    public Type getType() {
        return type;
    }

    public WifiSignalLevel getWifiSignalLevel() {
        return wifiSignalLevel;
    }
}
