/*
 * Lets a user who forgot the password enter the SMS code and a new password, then sends the reset
 * request. Views are injected from the layout, and both the back button and the OK button go to
 * click. The injected HTTP callbacks receive the reply: a result of "1" returns to the login
 * screen, and any other parsed reply is reported as a wrong code.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 忘记密码第二步：输入短信验证码与新密码，重置后回到登录
 */
@InjectLayer(R.layout.activity_sendcode)
public class SendCodeActivity extends BaseActivity {

	@InjectView
	TextView title_name;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView tv_mobile;
	@InjectView
	EditText ed_code;
	@InjectView
	EditText ed_new_pwd;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button bt_ok;

	private String username;

	@InjectInit
	private void init() {
		title_name.setText(R.string.reset_password);
		// username and mobile come from the extras of the starting intent; an extra that is absent
		// leaves null.
		username = getIntent().getStringExtra("username");
		tv_mobile.setText(getIntent().getStringExtra("mobile"));
	}

	public void click(View view) {
		if (view.getId() == R.id.bt_ok) {
			// Both inputs are trimmed but not checked, so an empty code or password is still sent.
			requestEntryIF.getPwdUpdateRequest(username, "", ed_new_pwd.getText().toString().trim(), "2",
					ed_code.getText().toString().trim(), null, this);
		} else {
			finish();
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		// Only status 0 is parsed; any other status leaves the screen unchanged and shows no
		// message.
		if (r.getStatus() == 0) {
			ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(
					r.getContentAsString(), ResultResponseModel.class.getName());
			if (result != null && "1".equals(result.getResult())) {
				ToastUtil.showToast(this, "密码修改成功");
				startActivity(new Intent(this, LoginActivity.class));
				// Finishing after starting login removes this step from the back stack.
				finish();
			} else {
				ToastUtil.showToast(this, "验证码错误");
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}
}
