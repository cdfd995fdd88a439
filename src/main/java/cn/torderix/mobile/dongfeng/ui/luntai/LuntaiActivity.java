/*
 * Shows a web page in a WebView, fetches the user's car record over HTTP, and, once the start page
 * has fully loaded, calls that page's getFromAndroid script function with a JSON string built by
 * getJsonStr. If the intent carried a non-empty URL, the WebView then moves on to it. The page can
 * call back through the JsObject bridge to open the login screen or close this one. resultOk
 * writes the car description into carInfo, which getJsonStr reads.
 */
package cn.torderix.mobile.dongfeng.ui.luntai;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.CarBaseResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.ui.login.LoginActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;

@InjectLayer(R.layout.web_common_activity)
public class LuntaiActivity extends BaseActivity {

	/**
	 * Key set on the request config; resultOk parses only responses that carry this key.
	 */
	private static final int HTTP_CAR = 1;

	public static final String LUNTAI_URL = "url";

	@InjectView
	LinearLayout base_title;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;

	@InjectView
	TextView title_name;

	@InjectView
	WebView wv_main;

	@InjectView
	ProgressBar pb_webview;

	/**
	 * Start page; onProgressChanged compares the WebView's current URL with this exact string, so
	 * data is injected only while that page is showing.
	 */
	private String url = "http://bd.mailuntai.cn/interfacefromchelianlist/?t_type=bd&t_source=chelian_h5";

	/**
	 * Taken from the LUNTAI_URL extra; when non-empty, the WebView navigates to it right after the
	 * start page has been given its data.
	 */
	private String intentUrl;

	InternetConfig config;

	/**
	 * Starts empty and stays empty until a successful car response arrives; getJsonStr sends
	 * whatever it holds at that moment.
	 */
	private String carInfo = "";

	@InjectInit
	private void init() {
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CAR);
		requestEntryIF.getCarBaseRequest(dp.getUserName(), config, this);
		
		Intent intent = getIntent();
		intentUrl = intent.getStringExtra(LUNTAI_URL);

		base_title.setVisibility(View.GONE);
		title_name.setText("麦轮胎");

		WebSettings settings = wv_main.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		wv_main.setWebViewClient(new MyWebViewClient());
		// The car data is handed to the page as far as it is known when the page has loaded.
		wv_main.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 means the page finished loading, so the bar is hidden and the
				// injection checks run.
				if (newProgress == 100) {

					pb_webview.setVisibility(View.INVISIBLE);

					if (intentUrl != null && !intentUrl.equals("")) {
						if (wv_main.getUrl().equals(url)) {
							// The script call is issued before loadUrl(intentUrl), so the start
							// page receives the data before it is replaced.
							wv_main.loadUrl("javascript:getFromAndroid('" + getJsonStr() + "')");
							wv_main.loadUrl(intentUrl);
						}
					} else {
						if (wv_main.getUrl().equals(url.trim())) {
							wv_main.loadUrl("javascript:getFromAndroid('" + getJsonStr() + "')");
						}
					}
				} else {
					// A later navigation starts below 100 again, so a bar hidden by an earlier
					// load is shown again here.
					if (View.INVISIBLE == pb_webview.getVisibility()) {
						pb_webview.setVisibility(View.VISIBLE);
					}
					pb_webview.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// Exposes JsObject to page scripts under this name; only its @JavascriptInterface methods
		// can be called.
		wv_main.addJavascriptInterface(new JsObject(), "mailuntai");
		requestEntryIF.getCarBaseRequest(dp.getUserName(), null, this);
		wv_main.loadUrl(url);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when there is none left does the
		// activity handle the key itself.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_main.canGoBack()) {
			wv_main.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class JsObject {

		@JavascriptInterface
		public void toLogin(String url) {
			Intent intent = new Intent(LuntaiActivity.this, LoginActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void finishActivity() {
			finish();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link inside this WebView rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	private String getJsonStr() {
		JsonBean bean;
		// A logged-out user gets empty name and phone fields; the source tag is fixed, and carInfo
		// is sent in the field named type.
		if (myApp.IS_LOGIN) {
			bean = new JsonBean(dp.getUserName(), dp.getPhone(), "chelian", carInfo);
		} else {
			bean = new JsonBean("", "", "chelian", carInfo);
		}
		return new Gson().toJson(bean);
	}

	/**
	 * Gson writes the four fields under their own names, e.g.
	 * {"username":…,"mobile":…,"from":…,"type":…}.
	 */
	public class JsonBean {
		private String username;

		private String mobile;

		private String from;

		private String type;

		public JsonBean(String username, String mobile, String from, String type) {
			this.username = username;
			this.mobile = mobile;
			this.from = from;
			this.type = type;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		// Only a response with status 0 and key HTTP_CAR is parsed, and a null model leaves
		// carInfo unchanged.
		if (r != null && r.getStatus() == 0 && r.getKey() == HTTP_CAR) {
			CarBaseResponseModel carBaseResponseModel = (CarBaseResponseModel) JsonUtils.parseResponseDataJson(r.getContentAsString(),
					CarBaseResponseModel.class.getName());
			if (carBaseResponseModel != null) {
				// Joins a fixed prefix, the type name and the model type with underscores, e.g.
				// prefix_A_B.
				carInfo = "东风小康" + "_" + carBaseResponseModel.getTypeName() + "_" + carBaseResponseModel.getCarModelType();
			}
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// On any request error carInfo stays as it was, so the page gets the value known so far.
		loadingDialog.dismiss();
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}
}
