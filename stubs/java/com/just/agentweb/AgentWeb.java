/*
 * Stand-in for AgentWeb (com.just.agentweb): wraps a real WebView put into a parent view, with a URL loader,
 * the WebView's creator, Back walking the web history. Built as
 * AgentWeb.with(activity).setAgentWebParent(parent, params).setWebView(webView).createAgentWeb().go(url).
 */
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IUrlLoader getUrlLoader() {
        return url -> {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        };
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /** Back goes one page back in the web history when there is one. */
    public boolean back() {
        // Only the web history is walked here, while AgentWeb's own back() first leaves a
        // full-screen video.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebView webView;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView view = webView != null ? webView : new WebView(activity);
            // The WebView is added on its own, while AgentWeb puts it inside its own frame layout,
            // which can also hold a progress bar.
            parent.addView(view, 0, params);
            return new PreAgentWeb(new AgentWeb(view));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public AgentWeb go(String url) {
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
