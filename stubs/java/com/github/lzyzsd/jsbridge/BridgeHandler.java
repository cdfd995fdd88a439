/* Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): a named handler of the page's calls. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
