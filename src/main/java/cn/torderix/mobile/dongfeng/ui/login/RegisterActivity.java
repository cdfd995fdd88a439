/*
 * Runs the sign-up screen. The verify button sends an SMS-code request tagged key 1 and starts a
 * 60-second countdown on that button. The agreement link opens XieYiActivity for a result that
 * sets the agreement checkbox. The register button first runs check(), which needs matching
 * passwords and the agreement ticked, then the annotated TextRule validation.
 * onValidationSucceeded sends the register request. resultOk handles key 0 as the register result,
 * mapped from string codes to messages, and key 1 as the SMS result. A successful registration
 * opens BindCarActivity with the user name and mobile.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.GetSmsResponseModel;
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
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements Validator.ValidationListener {
	@InjectView
	TextView title_name;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView tv_xieyi;
	/**
	 * The order values set the sequence in which the validator checks the four annotated fields.
	 * The SMS code field has no rule, so an empty code is still sent.
	 */
	@InjectView
	@TextRule(order = 1, minLength = 1, maxLength = 30, trim = true, message = "用户名长度1到30位")
	EditText newuser_name;
	@InjectView
	@TextRule(order = 2, minLength = 1, maxLength = 30, trim = true, message = "密码长度1到30位")
	EditText first_pwd;
	@InjectView
	@TextRule(order = 3, minLength = 1, maxLength = 30, trim = true, message = "密码长度1到30位")
	EditText second_pwd;
	@InjectView
	@TextRule(order = 4, minLength = 11, maxLength = 11, trim = true, message = "11位手机号码")
	EditText newuser_phone;
	@InjectView
	EditText newuser_phone_sms;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button yanzheng;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	CheckBox cb_agree;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button zhuce;
	private TimeCount time;
	/**
	 * Compared as strings with the server's result field. Anything not listed, including "0" or a
	 * null parse, falls through to the generic failure toast.
	 */
	private static final String RESULT_SUCCESS = "1";//返回的结果判断
	private static final String RESULT_FAIL = "0";
	private static final String RESULT_EXIST = "2";
	private static final String RESULT_REGISTED = "3";
	private static final String RESULT_ERROR = "4";
	private static final String RESULT_UNVERIFIED = "5";

	/**
	 * Filled in onValidationSucceeded so a successful reply can pass the user name and mobile on
	 * to BindCarActivity.
	 */
	private String username;
	private String password;
	private String mobile;
	private String code;

	@InjectInit
	private void init() {

		// 60000 ms total with 1000 ms ticks, so the verify button counts down about 60 seconds.
		time = new TimeCount(60000, 1000);

		title_name.setText("注册");
	}

	public void click(View view) {

		switch (view.getId()) {
		case R.id.base_title_back:// 返回
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("是否要放弃注册？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(RegisterActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();

			break;
		case R.id.yanzheng:
			mobile = newuser_phone.getText().toString();

			// Only the untrimmed character count is checked here: any 11 characters start the
			// countdown and send the SMS request.
			if (mobile.length() == 11) {
				time.start();
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");// 设置编码
				config.setKey(1);// 设置大于0,区分不同的请求
				requestEntryIF.getSmsRequest("", mobile, "1", config, this);
			} else {
				ToastUtil.showToast(RegisterActivity.this, "请输入正确的手机号码");
			}
			break;
		case R.id.tv_xieyi:// 协议
			Intent intent = new Intent(RegisterActivity.this,
					XieYiActivity.class);
			// The reply comes back through onActivityResult under REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.zhuce:// 注册
			// check() runs before the validator, so a password mismatch or an unticked agreement
			// is reported before any length rule.
			if (check()) {
				Validator validator = new Validator(RegisterActivity.this);
				validator.setValidationListener(RegisterActivity.this);
				validator.validate();
			}
			break;
		default:
			break;
		}
	}

	private boolean check() {
		// Both passwords are trimmed before comparing, so "abc " and "abc" count as equal.
		if (!second_pwd.getText().toString().trim()
				.equals(first_pwd.getText().toString().trim())) {
			ToastUtil.showToast(RegisterActivity.this, "两次输入的密码不一致");
			return false;
		} else if (!cb_agree.isChecked()) {
			ToastUtil.showToast(RegisterActivity.this, "请勾选同意协议");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Keeps the verify button unclickable while counting down and restores it with new text when
	 * the time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yanzheng.setText("重新验证");
			yanzheng.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yanzheng.setClickable(false);
			// Integer division drops the fraction: 59999 ms left shows as 59 seconds.
			yanzheng.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private static final int REQUEST_CODE = 1;
	private static final int RESULT_CODE = 101;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply with this request code and result code 101 updates the checkbox; it uses
		// the isAgree extra, defaulting to false.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			boolean result = data.getBooleanExtra("isAgree", false);
			cb_agree.setChecked(result);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re != null) {
			if (re.getStatus() == 0) {
				if (re.getKey() == 0) { // 数据解析

					ResultResponseModel result = (ResultResponseModel) JsonUtils
							.parseResponseDataJson(re.getContentAsString(),
									ResultResponseModel.class.getName());
					// Each known result code gets its own toast. Only code "1" moves on, and this
					// screen stays on the back stack.
					if (result != null && RESULT_SUCCESS.equals(result.getResult())) {
						// 注册成功
						Intent intent = new Intent(RegisterActivity.this, BindCarActivity.class);
						intent.putExtra("userName",username);
						intent.putExtra("mobile",mobile);
						startActivity(intent);
					} else if (result != null && RESULT_EXIST.equals(result.getResult())) {
						ToastUtil.showToast(RegisterActivity.this, "用户名已存在");
					} else if (result != null && RESULT_REGISTED.equals(result.getResult())) {
						ToastUtil
								.showToast(RegisterActivity.this, "该手机号已注册");
					} else if (result != null && RESULT_ERROR.equals(result.getResult())) {
						ToastUtil.showToast(RegisterActivity.this, "验证码错误");
					} else if(result != null && RESULT_UNVERIFIED.equals(result.getResult())){
						ToastUtil.showToast(RegisterActivity.this,"手机没有验证");
					}
					else {
						ToastUtil.showToast(RegisterActivity.this, "注册失败");
					}
				} else if (re.getKey() == 1) {
					GetSmsResponseModel result = (GetSmsResponseModel) JsonUtils
							.parseResponseDataJson(re.getContentAsString(),
									GetSmsResponseModel.class.getName());
					// The SMS result is an int. Only 1 counts as success; a null parse or any
					// other value shows the failure toast.
					if (result != null && result.getResult() == 1) {

						ToastUtil.showToast(RegisterActivity.this,
								"获取验证码成功");
					} else {
						ToastUtil.showToast(RegisterActivity.this,
								"获取验证码失败");
					}
				}
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// Shown for any failed request; a countdown already running keeps going.
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@Override
	public void onValidationSucceeded() {
		// Trimmed values are stored for the success path; the request below sends the same trimmed
		// values with no InternetConfig, and its reply is handled as key 0.
		username = newuser_name.getText().toString().trim();
		password = first_pwd.getText().toString().trim();
		mobile = newuser_phone.getText().toString().trim();
		code = newuser_phone_sms.getText().toString().trim();
		
		requestEntryIF.getRegisterRequest(newuser_name.getText().toString()
				.trim(), first_pwd.getText().toString().trim(), newuser_phone
				.getText().toString().trim(), newuser_phone_sms.getText()
				.toString().trim(), null, this);

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Same handling as the login screen: focus and an inline error on text fields, a toast
		// otherwise.
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtil.showToast(RegisterActivity.this, message);
		}
	}
}
