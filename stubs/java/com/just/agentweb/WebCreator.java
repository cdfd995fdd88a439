/* Stand-in for AgentWeb's WebCreator: hands out the wrapped WebView. */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
