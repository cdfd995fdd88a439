/* Stand-in for Kalle's network state source: Kalle asks it before each request. */
package com.yanzhenjie.kalle.connect;

public interface Network {
    boolean isAvailable();
}
