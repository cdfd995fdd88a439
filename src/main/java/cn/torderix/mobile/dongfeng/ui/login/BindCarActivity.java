/*
 * Binds a car to a user account after registration and returns to the login screen once the server
 * accepts it. On start it requests the car model list; picking a model requests that model's
 * configurations, and each response fills its spinner through resultOk, which routes replies by
 * the key set on each request. Save runs the validator over the annotated Views fields; on success
 * the entered fields, buy date and selected ids are sent as one save request. Cancel and the back
 * key both ask for confirmation before going back to LoginActivity.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.model.response.CarResponseModel;
import cn.torderix.mobile.dongfeng.model.response.ConfigurationResponseModel;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.SpinnerAdapter;
import cn.torderix.mobile.dongfeng.zhttp.NetworkManager;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@InjectLayer(R.layout.activity_bindcar)
public class BindCarActivity extends BaseActivity implements View.OnTouchListener,
		Validator.ValidationListener {

	@InjectAll
	Views views;

	/**
	 * Fields are bound by the injection framework; those with InjectBinder send clicks to
	 * click(View), and the TextRule annotations are the checks the Validator in click applies,
	 * ranked by their order values.
	 */
	class Views {
		Spinner spinner_car_plate;
		TextView title_name;

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;

		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_acncel;

		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText bug_car_time;

		EditText car_plate_num;

		@TextRule(order = 1, minLength = 1, maxLength = 17, trim = true, message = "请输入正确的车架号")
		EditText car_shelf_number;

		EditText car_magin_number;
		@TextRule(order = 2, minLength = 1, maxLength = 30, trim = true, message = "请选择车型")
		Spinner car_kind;

		@TextRule(order = 2, minLength = 1, maxLength = 30, trim = true, message = "请选择车型")
		Spinner car_configuration;

	}

	/**
	 * Each request carries one of these keys so resultOk can tell which reply it is handling.
	 */
	private static final int HTTP_SAVE = 1;
	private static final int HTTP_CAR_MODE = 2;
	private static final int HTTP_CAR_CONFIG = 3;

	InternetConfig config;

	/**
	 * Holds the plate prefix chosen in spinner_car_plate; at save time it is joined in front of
	 * the typed plate number.
	 */
	private String carPlate;
	private String carNo;
	private String vin;
	private String engine;
	private String buyDate;
	private String typeId;
	List<String> list = new ArrayList<String>();
	/**
	 * list_car_name and list_car_id are filled in the same loop, so the same index gives a model's
	 * name and id.
	 */
	List<String> list_car_name = new ArrayList<String>();
	List<String> list_car_id = new ArrayList<String>();

	private String username;
	private String intentUserName;
	List<CarResponseModel> list_car_model = new ArrayList<CarResponseModel>();
	/**
	 * Filled in step like the model lists, but cleared on every configuration reply so they only
	 * hold the current model's entries.
	 */
	List<String> list_car_configuration_name = new ArrayList<String>();
	List<String> list_car_configuration_id = new ArrayList<String>();
	List<ConfigurationResponseModel> list_car_Configuration = new ArrayList<ConfigurationResponseModel>();

	/**
	 * Ids chosen in the two spinners; they stay null until a spinner reports a selection.
	 */
	String car_model_selected;
	String car_configuration_selected;
	String[] arrs_type;
	String[] ids_type;
	String[] arrs_configuration;
	String[] ids_configuration;

	ArrayAdapter<String> arrayAdapter;
	/**
	 * Today's date, captured once in init, used as the start date of the date picker; picking a
	 * date does not change these fields.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	/**
	 * Set only in onValidationSucceeded; a null value there stops the save request.
	 */
	Date date;

	/**
	 * Runs once the layout is injected: sets the title, hides the back button, reads the userName
	 * extra and starts the model-list request whose reply arrives in resultOk.
	 */
	@InjectInit
	private void init() {

		views.title_name.setText("车辆绑定");
		views.base_title_back.setVisibility(View.INVISIBLE);
		myApp = MyApplication.getInstance();
		intentUserName = getIntent().getStringExtra("userName");

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

		SpinnerAdapter<String> adapter_car_plate = new SpinnerAdapter<String>(
				myApp, R.layout.spinner_checked_text_large,
				Constants.car_plates, views.spinner_car_plate);
		views.spinner_car_plate.setAdapter(adapter_car_plate);
		views.spinner_car_plate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is built from Constants.car_plates, so the position indexes that
				// same array.
				carPlate = Constants.car_plates[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// onTouch returns false, so the touch is not consumed and the click binding still opens
		// the date picker.
		views.bug_car_time.setOnTouchListener(this);

		config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CAR_MODE);
		requestEntryIF.getCarRequest(dp.getUserName(), config, this);

	}

	/**
	 * Turns off demo mode in NetworkManager on every click before handling it.
	 */
	public void click(View v) {
		NetworkManager.getInstance().setDemo(false);
		switch (v.getId()) {
		case R.id.bt_save:
			// validate() reports through onValidationSucceeded or onValidationFailed on this
			// activity.
			Validator validator = new Validator(views);
			validator.setValidationListener(this);
			validator.validate();
			break;
		case R.id.bt_acncel:
			// Confirms before leaving; confirming opens LoginActivity and closes this screen,
			// cancelling just dismisses.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("放弃绑定车辆将无法正常登录");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(BindCarActivity.this,
									LoginActivity.class);
							startActivity(intent);
							BindCarActivity.this.finish();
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
		case R.id.bug_car_time:

			DatePickerDialog d = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// DatePicker months start at 0, so the first month is written as 1;
							// the text is later parsed as yyyy-MM-dd.
							views.bug_car_time.setText(new StringBuilder()
									.append(year).append("-")
									.append(monthOfYear + 1).append("-")
									.append(dayOfMonth));

						}
					}, year, monthOfYear, dayOfMonth);
			d.show();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the view's normal click handling run.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Back is intercepted with the same confirm-then-login dialog; returning true stops the
		// default back action from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("是否要放弃注册？");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(BindCarActivity.this,
									LoginActivity.class);
							startActivity(intent);
							BindCarActivity.this.finish();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
			return true;
		}

		return super.onKeyDown(keyCode, evt);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity r) {
		if (r != null) {

			// Only replies with status 0 are handled; the key then selects which request this
			// reply belongs to.
			if (r.getStatus() == 0) {

				if (r.getKey() == HTTP_CAR_MODE) {
					CarResponseModel data = (CarResponseModel) JsonUtils
							.parseResponseDataJson(r.getContentAsString(),
									CarResponseModel.class.getName());
					if (data != null) {

						// These lists are appended to and never cleared, so a second model reply
						// would add its entries after the first.
						for (int i = 0; i < data.getBeans().size(); i++) {
							list_car_model.add(data.getBeans().get(i));
							list_car_id.add(data.getBeans().get(i).getId());
							list_car_name.add(data.getBeans().get(i).getName());
						}

						int p = list_car_name.size();
						// Copied to arrays so the selection listener can map a position to a name
						// or id.
						arrs_type = list_car_name.toArray(new String[p]);
						ids_type = list_car_id.toArray(new String[p]);

						SpinnerAdapter<String> adapter_car_model = new SpinnerAdapter<String>(
								myApp, R.layout.spinner_checked_text_large,
								arrs_type, views.car_kind);
						views.car_kind.setAdapter(adapter_car_model);
						views.car_kind
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Android calls onItemSelected for the first item once the
										// adapter is set, so the first model's configurations load
										// without a user tap; each new choice sends a fresh
										// configuration request.
										car_model_selected = ids_type[position];
										InternetConfig in = new InternetConfig();
										in.setCharset("utf-8");
										in.setKey(HTTP_CAR_CONFIG);
										requestEntryIF
												.getConfigurationRequest(
														intentUserName,
														car_model_selected + "",
														in, BindCarActivity.this);
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}

								});
					}
				} else if (r.getKey() == HTTP_CAR_CONFIG) {
					// Cleared before parsing so switching models replaces the configuration
					// choices instead of adding to them.
					list_car_configuration_id.clear();
					list_car_configuration_name.clear();

					ConfigurationResponseModel data = (ConfigurationResponseModel) JsonUtils
							.parseResponseDataJson(r.getContentAsString(),
									ConfigurationResponseModel.class.getName());
					if (data != null) {

						for (int i = 0; i < data.getBeans().size(); i++) {
							list_car_Configuration.add(data.getBeans().get(i));
							// The configuration id stored here comes from getCarModelType of each
							// bean.
							list_car_configuration_id.add(data.getBeans()
									.get(i).getCarModelType());
							list_car_configuration_name.add(data.getBeans()
									.get(i).getName());
						}

						int p = list_car_configuration_name.size();
						arrs_configuration = list_car_configuration_name
								.toArray(new String[p]);
						ids_configuration = list_car_configuration_id
								.toArray(new String[p]);

						SpinnerAdapter<String> adapter_car_configuration = new SpinnerAdapter<String>(
								myApp, R.layout.spinner_checked_text_large,
								arrs_configuration, views.car_configuration);
						views.car_configuration
								.setAdapter(adapter_car_configuration);
						views.car_configuration
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// ids_configuration is rebuilt on each configuration
										// reply, so the position matches the list now shown.
										car_configuration_selected = ids_configuration[position];

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}

								});
					}
				} else if (r.getKey() == HTTP_SAVE) {

					// The result is read as an integer: 1 means saved and leads back to login, 3
					// shows the wrong frame number message, anything else or no data shows a save
					// failure.
					ResultResponseModel datas = (ResultResponseModel) JsonUtils
							.parseResponseDataJson(r.getContentAsString(),
									ResultResponseModel.class.getName());

					if (datas != null
							&& Integer.parseInt(datas.getResult()) == 1) {
						ToastUtil.showToast(this, "保存成功");
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
						finish();
					} else if (datas != null
							&& Integer.parseInt(datas.getResult()) == 3) {
						ToastUtil.showToast(this, "请输入正确的车架号");

					} else {
						ToastUtil.showToast(this, "保存失败");
					}
				}
			}
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	@Override
	public void onValidationSucceeded() {

		carNo = views.car_plate_num.getText().toString().trim();
		vin = views.car_shelf_number.getText().toString().trim();
		engine = views.car_magin_number.getText().toString().trim();
		buyDate = views.bug_car_time.getText().toString().trim();

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// A buy date of four characters or fewer, such as an empty field, becomes the epoch,
			// so date.getTime() sends "0"; longer text is parsed.
			if (buyDate.length() > 4) {
				date = df.parse(buyDate);
			} else {
				date = new Date(0);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date != null) {
			username = getIntent().getStringExtra("userName");
			InternetConfig in = new InternetConfig();
			in.setCharset("utf-8");
			in.setKey(HTTP_SAVE);

			// The plate sent is prefix plus typed number, the date is sent as milliseconds in
			// text, and null selections become the text "null" through the string concatenation.
			requestEntryIF.getBaseCarRequest(username, carPlate + carNo,
					date.getTime() + "", car_model_selected + "", engine, vin,
					car_configuration_selected + "", in, BindCarActivity.this);

		}

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtil.showToast(this, message);
		}

	}
}
