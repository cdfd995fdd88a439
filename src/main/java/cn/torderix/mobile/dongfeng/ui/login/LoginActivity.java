/*
 * Runs the login screen: it checks for an app update, restores saved credentials, validates the
 * form and sends the login request. At init it fills a local city database, asks for version info
 * tagged with key HTTP_VERSION and, if auto-login is stored, submits the saved credentials at
 * once. The land button and auto-login both go through the Validator. onValidationSucceeded shows
 * the loading dialog and calls login(). resultOk and resultErr then sort responses by key: 0 is a
 * login result and HTTP_VERSION is a version check. myApp.IS_LOGIN and the dp preferences are
 * shared between these steps.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.data.db.CityHelper;
import cn.torderix.mobile.dongfeng.model.VersionBean;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.model.response.VersionResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.ui.home.MainMenuActivity;
import cn.torderix.mobile.dongfeng.ui.mycustom.DownloadApk;
import cn.torderix.mobile.dongfeng.utils.ExampleUtil;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.zhttp.NetworkManager;
import cn.torderix.mobile.dongfeng.zhttp.ServiceFactory;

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
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.reflect.Method;

@InjectLayer(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements
		Validator.ValidationListener {

	/**
	 * Response key used to tell the version-check reply apart from login replies, which are
	 * handled under key 0.
	 */
	private static final int HTTP_VERSION = 1;
	private static final int HTTP_CAR = 2;
	private Intent intent = null;

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re != null) {
			if (re.getStatus() == 0) {
				// Key 0 is treated as the login result; the loading dialog is dismissed before
				// parsing, so it closes on success and on failure.
				if (re.getKey() == 0) { // 数据解析
					loadingDialog.dismiss();
					ResultResponseModel rr = (ResultResponseModel) JsonUtils
							.parseResponseDataJson(re.getContentAsString(),
									ResultResponseModel.class.getName());
					// RESULT_SUCCESS is an int, so it is compared as the string "1". A null parse
					// counts as failure, and IS_LOGIN is cleared so a later version reply may
					// still show the update dialog.
					if (rr == null || !String.valueOf(RESULT_SUCCESS).equals(rr.getResult())) {
						myApp.IS_LOGIN = false;
						ToastUtil.showToast(LoginActivity.this, "用户名或密码错误");
					} else {
						// Auto-login sets the remember flag, but the next block overrides it. With
						// auto-login checked and remember unchecked, the stored check flag ends up
						// false.
						if (autologin.isChecked()) {
							dp.setAutoLogin(true);
							dp.setCheck(true);
						} else {
							dp.setAutoLogin(false);
						}
						if (remaberpassword.isChecked()) {
							dp.setCheck(true);
						} else {
							dp.setCheck(false);
						}
						// The raw field text is stored on every successful login, whichever boxes
						// are ticked; the flags decide whether init later reuses it.
						dp.setUserName(user_name.getText().toString());
						dp.setUserPassword(user_pwd.getText().toString());

						myApp.IS_LOGIN = true;
						Intent intent = new Intent(LoginActivity.this,
								MainMenuActivity.class);
						startActivity(intent);
						// Finishing removes the login screen from the back stack once the main
						// menu opens.
						LoginActivity.this.finish();
					}
				} else if (re.getKey() == HTTP_VERSION) { // 判断是否有新版本
					loadingDialog.dismiss();
					versionBean = (VersionResponseModel) JsonUtils
							.parseResponseDataJson(re.getContentAsString(),
									VersionResponseModel.class.getName());
					// 非最新版本且尚未登录时提示更新
					if (versionBean != null
							&& !ExampleUtil.isEmpty(versionBean.getVersion())
							&& !currentVersionCode.equals(versionBean.getVersion())
							&& !myApp.IS_LOGIN) {
						initVersionDialog(versionBean);
					}
				}
			}
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		loadingDialog.dismiss();
		// Clears the flag that init set before an auto-login, so a failed auto-login does not
		// count as logged in.
		if (re.getKey() == 0) { // 登录失败：自动登录时预设的登录标志复位
			myApp.IS_LOGIN = false;
		}
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	CheckBox autologin;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button forget_pwd;
	@InjectView
	EditText user_name;
	@InjectView
	EditText user_pwd;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button land;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	CheckBox remaberpassword;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button regist;

	InternetConfig config;
	private static final int RESULT_SUCCESS = 1;
	VersionResponseModel versionBean;

	@InjectInit
	private void init() {
		CityHelper cityDb = CityHelper.getInstance(LoginActivity.this);
		cityDb.initData();

		// Must be set before the version request goes out, because resultOk compares against it
		// when the reply arrives.
		currentVersionCode = getAppVersion();
		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_VERSION);
		// Uses the stored user name, which may belong to an earlier session, and tags the reply
		// with HTTP_VERSION.
		ServiceFactory.getRequestEntry().getVersionRequest(dp.getUserName(),
				getAppVersion(), config, LoginActivity.this);
		if (dp.isAutoLogin()) {
			autologin.setChecked(true);
			remaberpassword.setChecked(true);
			user_name.setText(dp.getUserName());
			user_pwd.setText(dp.getUserPassword());

			// Set before any reply arrives, so a version reply during auto-login shows no update
			// dialog. The failure paths in resultOk and resultErr set it back to false.
			myApp.IS_LOGIN = true;
			// Runs the same validation path as pressing the land button, so the stored credentials
			// are submitted without user input.
			Validator validator = new Validator(LoginActivity.this);
			validator.setValidationListener(LoginActivity.this);
			validator.validate();
		} else {
			if (dp.isCheck()) {
				remaberpassword.setChecked(true);
				user_name.setText(dp.getUserName());
				user_pwd.setText(dp.getUserPassword());
			}
		}
	}

	public void click(View view) {
		// Every click switches the network layer out of demo mode before handling the button.
		NetworkManager.getInstance().setDemo(false);
		switch (view.getId()) {
		case R.id.land:
			Validator validator = new Validator(LoginActivity.this);
			validator.setValidationListener(LoginActivity.this);
			validator.validate();
			break;
		case R.id.regist:// 注册
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			// Clears auto-login so the stored credentials are not submitted again the next time
			// this screen initializes.
			dp.setAutoLogin(false);
			break;
		case R.id.forget_pwd:// 忘记密码
			intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
			startActivity(intent);
			dp.setAutoLogin(false);
			break;
		default:
			break;
		}
	}

	VersionBean result1;

	String currentVersionCode;

	/**
	 * 获取当前版本号
	 */
	public String getAppVersion() {
		// Returns the manifest versionName, or an empty string when the package lookup throws.
		String versionName = null;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	boolean isInterceptDownload = false;

	/**
	 * 初始版本号对话框
	 */
	private void initVersionDialog(final VersionResponseModel versionBean) {
		// The dialog text comes from the server reply. Yes opens the download dialog and leaves
		// this dialog open. No behaves according to the update flag.
		final Dialog updatedialog = new Dialog(this, R.style.version_dialog);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.version_land, null);
		TextView describe = (TextView) view
				.findViewById(R.id.tv_version_describe);
		describe.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The server marks line breaks in the description with four underscores; each one becomes
		// a newline.
		String newDes = versionBean.getDescribe().replace("____", "\n");
		describe.setText(newDes);
		Button yes = (Button) view.findViewById(R.id.yes);
		updatedialog.setContentView(view);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadApk download = new DownloadApk(versionBean
						.getVersionUrl(), versionBean.getVersion(),
						LoginActivity.this);
				download.showDownloadDialog();
			}
		});
		// A forced update makes the dialog non-cancelable, and No closes the login screen.
		// Otherwise back or No just dismisses the dialog.
		if (VersionResponseModel.FORCE.equals(versionBean
				.getConstraintUpdate())) {
			updatedialog.setCancelable(false);
			Button no = (Button) view.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			updatedialog.setCancelable(true);
			Button no = (Button) view.findViewById(R.id.no);
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updatedialog.dismiss();
				}
			});
		}
		updatedialog.show();
	}

	public void toggleMobileData(Context context, boolean state) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Looks up setMobileDataEnabled by reflection on the ConnectivityManager. Any
			// exception, such as the method not existing, is printed and ignored.
			Method cmClass = cm.getClass().getMethod("setMobileDataEnabled",
					boolean.class);
			cmClass.invoke(cm, state);// 切换移动数据网络
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether the GPS location provider is currently enabled.
	 */
	private boolean isOpenGps() {
		LocationManager manager = (LocationManager) getBaseContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS是否已经开启
		return manager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}


	private void login(String user_value, String pwd_value, Context context) {
		land.setEnabled(true);
		try {
			// The request is sent with no InternetConfig, and its replies are handled under key 0
			// in resultOk. Exceptions thrown while sending turn into a retry toast.
			ServiceFactory.getRequestEntry().loginRequest(user_value,
					pwd_value, null, context);
		} catch (Exception e) {
			ToastUtil.showToast(this, "登录异常，请重试");
		}
	}

	/***************** 返回验证确认函数 */
	@Override
	public void onValidationSucceeded() {
		// The dialog shown here is dismissed by resultOk or resultErr when the reply arrives.
		loadingDialog.setLoadingText("登录中,请稍后...");
		loadingDialog.show();
		land.setEnabled(false);

		login(user_name.getText().toString(), user_pwd.getText().toString(),
				LoginActivity.this);

	}

	/************* 错误提示 *****************/
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// A field that fails gets focus and an inline error; any other view falls back to a toast.
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtil.showToast(LoginActivity.this, message);
		}
	}

	ProgressBar progressBar;
	int progress = 0;

}
