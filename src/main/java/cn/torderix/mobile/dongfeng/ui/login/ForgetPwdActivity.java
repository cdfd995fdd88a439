/*
 * Starts a password reset by sending the typed username and phone number in an SMS-code request. A
 * result of 1 opens SendCodeActivity with both values as extras; other results show a toast
 * explaining the failure.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.model.response.GetSmsResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;

/**
 * 忘记密码界面
 */
@InjectLayer(R.layout.activity_forgetpwd)
public class ForgetPwdActivity extends BaseActivity {

	@InjectAll
	Views views;
	protected MyApplication myApp;
	private String mobile;
	private String username;

	@InjectInit
	private void init() {
		myApp = MyApplication.getInstance();

		views.bt_next.setOnClickListener(new ClickListener());
		views.bt_back.setOnClickListener(new ClickListener());

	}

	// 内部类（点击事件）
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_next:
				mobile = views.ed_shouji.getText().toString();
				username = views.ed_yonghuming.getText().toString();
				// The request is sent with no config, and resultOk only handles replies whose key
				// is 0.
				requestEntryIF.getSmsRequest(username, mobile, "2", null,
						ForgetPwdActivity.this);
				break;
			case R.id.bt_back:

				// Going back always opens LoginActivity and closes this screen.
				Intent intent = new Intent(ForgetPwdActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();

				break;
			default:
				break;
			}

		}

	}

	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		if (null != r) {
			if (r.getStatus() == 0) {
				// Only key 0 is handled, which is the key this screen's request is checked
				// against.
				if (r.getKey() == 0) {
					GetSmsResponseModel data = (GetSmsResponseModel) JsonUtils
							.parseResponseDataJson(r.getContentAsString(),
									GetSmsResponseModel.class.getName());

					if (data == null) {
						ToastUtil.showToast(this, "发送失败");
					} else {
						// Result codes: 1 sent, 2 number not registered, 3 username and number do
						// not match, anything else a send failure.
						if (data.getResult() == 1) {
							Intent intent = new Intent(ForgetPwdActivity.this,
									SendCodeActivity.class);
							
							// SendCodeActivity reads these under the keys "username" and "mobile".
							intent.putExtra("username", username);
							intent.putExtra("mobile", mobile);
							
							startActivity(intent);
							finish();
							ToastUtil.showToast(this, "获取验证码成功");
						} else if (data.getResult() == 2) {
							ToastUtil.showToast(this, "手机号未注册");
						} else if (data.getResult() == 3) {
							ToastUtil.showToast(this, "用户名和手机号不匹配");
						} else {
							ToastUtil.showToast(this, "发送失败");
						}

					}
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Any request failure shows the network warning and leaves the screen unchanged.
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	class Views {

		EditText ed_yonghuming;
		EditText ed_shouji;
		Button bt_next;
		Button bt_back;

	}
}
