/*
 * Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), on a real WebView. The page side,
 * window.WebViewJavascriptBridge (registerHandler, callHandler, event WebViewJavascriptBridgeReady), is put
 * into each page and talks to the app through the JavaScript interface "JsBridgeAndroid". The page's calls
 * reach the handlers registered by name through receive(name, data, answer); the app calls the page's
 * handlers with callHandler(name, data, answer).
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String PAGE_BRIDGE = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "function text(d){return typeof d==='string'?d:JSON.stringify(d);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='js_'+(++seq);if(cb)callbacks[id]=cb;JsBridgeAndroid.send(n,text(d),id);},"
            + "_answer:function(id,d){var cb=callbacks[id];delete callbacks[id];if(cb)cb(d);},"
            + "_handle:function(n,d,id){var h=handlers[n];if(h)h(d,function(r){JsBridgeAndroid.answer(id,text(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> answers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long seq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Port(), "JsBridgeAndroid");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler of that name; its answer comes back to the function. */
    public void callHandler(String name, String data, CallBackFunction function) {
        String id = "java_" + (++seq);
        if (function != null) {
            answers.put(id, function);
        }
        evaluateJavascript("WebViewJavascriptBridge._handle(" + JSON.toJSONString(name) + "," + JSON.toJSONString(data)
                + "," + JSON.toJSONString(id) + ")", null);
    }

    /** A call of the page, as the bridge receives it: runs the handler of that name on the main thread. */
    public void receive(final String name, final String data, final CallBackFunction answer) {
        main.post(() -> {
            BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
            if (handler != null) {
                handler.handler(data, answer);
            }
        });
    }

    /** The page's side of the bridge: its calls and its answers. */
    private final class Port {
        @JavascriptInterface
        public void send(String name, String data, final String id) {
            receive(name, data, answer -> evaluateJavascript("WebViewJavascriptBridge._answer(" + JSON.toJSONString(id)
                    + "," + JSON.toJSONString(answer) + ")", null));
        }

        @JavascriptInterface
        public void answer(final String id, final String data) {
            main.post(() -> {
                CallBackFunction f = answers.remove(id);
                if (f != null) {
                    f.onCallBack(data);
                }
            });
        }
    }
}
