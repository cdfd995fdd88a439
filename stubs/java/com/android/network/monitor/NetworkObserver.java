/* Stand-in for the network monitor library (com.android.network.monitor): told of each network change. */
package com.android.network.monitor;

public interface NetworkObserver {
    void onNetworkStateChanged(NetworkAction action);
}
