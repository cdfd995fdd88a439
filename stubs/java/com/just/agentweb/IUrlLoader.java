/* Stand-in for AgentWeb's IUrlLoader (com.just.agentweb): loads URLs into the wrapped WebView. */
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);
}
