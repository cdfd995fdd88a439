/*
 * Hosts an HTML5WebView as a whole activity. On a fresh start it loads a URL read from
 * preferences, and after recreation it restores the saved page state instead. It stops loading in
 * onStop.
 */
package cn.torderix.mobile.dongfeng.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.torderix.mobile.dongfeng.preference.PreferenceManager;

public class TestHTML5WebView extends Activity {

	HTML5WebView webView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new HTML5WebView(this);

		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(PreferenceManager.INSTANCE.getString(17));
		}

		// The wrapper layout is shown because the web view is already a child of it.
		setContentView(webView.getLayout());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		webView.stopLoading();
	}
}
