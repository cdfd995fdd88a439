/*
 * Shows the user agreement. The agree button and the back button both close the screen, but only
 * agree sets a result.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 用户协议：同意时以结果码 101 返回 isAgree
 */
@InjectLayer(R.layout.activity_xieyi)
public class XieYiActivity extends BaseActivity {

	/**
	 * Callers must check for 101 rather than RESULT_OK; back leaves the default cancelled result.
	 */
	private static final int RESULT_CODE = 101;

	@InjectView
	TextView title_name;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button bt_agree;

	@InjectInit
	private void init() {
		title_name.setText(R.string.xieyi_title);
	}

	public void click(View view) {
		if (view.getId() == R.id.bt_agree) {
			Intent data = new Intent();
			data.putExtra("isAgree", true);
			// isAgree is always true when it is present, so its presence alone carries the answer.
			setResult(RESULT_CODE, data);
		}
		finish();
	}
}
