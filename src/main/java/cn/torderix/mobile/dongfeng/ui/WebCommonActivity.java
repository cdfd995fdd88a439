/*
 * Shows one web page in a WebView under a title bar. It reads the title and the URL from intent
 * extras whose keys are defined on MainMenuPage1. The injected back button closes the screen.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.home.MainMenuPage1;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 网页：标题与地址由 extras title / url 给出
 */
@InjectLayer(R.layout.web_common_activity)
public class WebCommonActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView title_name;
	@InjectView
	WebView wv_main;

	@InjectInit
	private void init() {
		// A missing title extra leaves the title empty.
		title_name.setText(getIntent().getStringExtra(MainMenuPage1.WEB_TITLE));
		wv_main.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		wv_main.setWebViewClient(new WebViewClient());
		wv_main.loadUrl(getIntent().getStringExtra(MainMenuPage1.WEB_URL));
	}

	/**
	 * Bound only to base_title_back, so any click here closes the screen.
	 */
	public void click(View view) {
		finish();
	}
}
