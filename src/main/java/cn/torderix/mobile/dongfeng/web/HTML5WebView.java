/*
 * Wraps a bridge-capable web view in a view tree built from custom_screen. init inflates that
 * layout, puts it full-size inside an outer FrameLayout, and attaches a progress-reporting chrome
 * client to the layout's progress bar. It then adds the web view itself into main_content. Callers
 * must place getLayout() in their window, not the web view, since the web view already has a
 * parent. Back presses step through page history while there is any.
 */
package cn.torderix.mobile.dongfeng.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.torderix.mobile.dongfeng.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;

/**
 * 实现Html5WebView加载
 */
public class HTML5WebView extends BridgeWebView {
	/** 容器 **/
	private FrameLayout container;
	private ProgressBar progressBar;
	/** 自定义屏幕 **/
	private FrameLayout customScreen;
	/** 处理中 **/
	private View inProgressView;
	/** 主体内容 **/
	private FrameLayout mainContent;
	/**
	 * Static and shared by every instance; it makes customScreen fill the outer container in both
	 * directions.
	 */
	static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		container = new FrameLayout(context);
		// Inflated with a null parent, so the layout root's own size attributes are not applied;
		// addView below supplies the full-screen params instead.
		customScreen = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.custom_screen, null);
		mainContent = customScreen.findViewById(R.id.main_content);
		container.addView(customScreen, fullScreenParams);

		// 获得处理中视图
		inProgressView = customScreen.findViewById(R.id.in_progress);
		progressBar = customScreen.findViewById(R.id.progress_bar);
		setWebChromeClient(new ProgressWebChromeClient(progressBar));
		setDefaultHandler(new DefaultHandler());

		// Added last, after the chrome client and handler are set; from here on main_content is
		// the web view's parent, which is why getLayout exists.
		mainContent.addView(this);
	}

	/**
	 * 可供外部容器添加到窗口的容器
	 * 
	 * @return FrameLayout
	 */
	public FrameLayout getLayout() {
		return container;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the key only when a history step was actually taken; otherwise the default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
