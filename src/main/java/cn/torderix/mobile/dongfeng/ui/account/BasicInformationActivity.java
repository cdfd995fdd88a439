/*
 * Lets the user view and edit profile data: name, sex, marital status, city, phone, family,
 * birthday, two license dates and a business choice. init sends two requests, one for the account
 * and one for the business list, and resultOk fills the form from each reply. LoadHandler waits
 * for both replies before it selects the user's business in the spinner, because that step needs
 * the adapter and the account model. Saving runs the Validator on Views; on success the dates
 * become millisecond strings and an update is posted, and its reply shows a toast, stores the
 * phone and posts ReflushAccountEvent.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.data.db.CityHelper;
import cn.torderix.mobile.dongfeng.event.ReflushAccountEvent;
import cn.torderix.mobile.dongfeng.model.response.AccountResponseModel;
import cn.torderix.mobile.dongfeng.model.response.JobResponseModel;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.ui.AddCityActivity;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.ComDatePicker;
import cn.torderix.mobile.dongfeng.view.SpinnerAdapter;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BasicInformationActivity extends BaseActivity implements Validator.ValidationListener {

	@InjectAll
	Views v;

	/**
	 * Created in init before either request is sent, so resultOk always has a handler to post to.
	 */
	private Handler loadHandler;
	private CheckedTextView text1;
	private String names = "";
	private String sex = "";
	private String birthdays = "";
	private String addresss = "";
	private String mobiles = "";
	private String married = "";
	private String family = "";
	private String businessId = "";
	private String driver_license_expireds = "";
	private String driver_license_years = "";
	/**
	 * City code sent on save; the address box shows only the city name, so the code is kept here,
	 * set from the account reply or from AddCityActivity.
	 */
	private String cityCode = "";
	private CityHelper cityHelper;
	/**
	 * Marital-status values exchanged with the server; YES pairs with base_married_yes and NO with
	 * base_married_no.
	 */
	final String YES = "1";
	final String NO = "0";
	/**
	 * Keys set on each InternetConfig so resultOk can tell the replies apart; HTTP_VOCATION and
	 * HTTP_GET_ACCOUNT also act as LoadHandler message codes.
	 */
	private static final int HTTP_SUBMIT = 1;
	private static final int HTTP_VOCATION = 2;
	private static final int HTTP_GET_ACCOUNT = 4;
	/**
	 * Labels and ids stay index-aligned: index 0 is the placeholder prompt with an empty id, and
	 * each business bean then adds one label and one id.
	 */
	private List<String> business_items = new ArrayList<String>();
	private List<String> job_items = new ArrayList<String>();
	private List<String> business_items_id = new ArrayList<String>();
	private List<String> job_items_id = new ArrayList<String>();
	private SpinnerAdapter<String> businessAdapter;
	private SpinnerAdapter<String> jobAdapter;
	/**
	 * Array copies of the lists, built when the business list arrives; business_ids is read by
	 * spinner position.
	 */
	private String[] business_arrs;
	private String[] business_ids;
	private String[] job_arrs;
	private String[] job_ids;
	// 标明resultCode值
	final int RESULT_CODE = 101;
	/**
	 * Request code for AddCityActivity; onActivityResult accepts only this code paired with
	 * RESULT_CODE.
	 */
	final int REQUEST_CODE = 1;

	/**
	 * Only sets the content view; the Views fields come from this layout.
	 */
	@InjectBefore
	private void createView() {
		this.setContentView(R.layout.base_information);
	}

	/**
	 * Hides the keyboard for the address box, which opens the city picker when clicked, then sends
	 * the account and business requests. Their replies may arrive in either order, and LoadHandler
	 * handles both cases.
	 */
	@InjectInit
	private void init() {
		loadHandler = new LoadHandler();
		v.base_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		cityHelper = CityHelper.getInstance(myApp);
		v.title_name.setText("基本信息修改");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.base_address.getWindowToken(), 0);
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_GET_ACCOUNT);
		// 获取用户信息，并初始化
		requestEntryIF.getAccountRequest(dp.getUserName(), config, this);
		// 获取业务和岗位
		InternetConfig vocationConfig = new InternetConfig();
		vocationConfig.setCharset("utf-8");
		vocationConfig.setKey(HTTP_VOCATION);
		requestEntryIF.getVocationRequest(dp.getUserName(), vocationConfig, this);
		this.v.base_sp_business.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 yields the placeholder's empty id, and its label is greyed as a hint.
				businessId = business_ids[position];
				if (position == 0) {
					CheckedTextView ctv = (CheckedTextView) view.findViewById(android.R.id.text1);
					ctv.setTextColor(getResources().getColor(R.color.gray));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Joins the two async replies: each sets its flag, and only when both are set does it look up
	 * the account's vocation name in business_items. Example: items [placeholder, A, B] with
	 * vocation B selects index 2; an empty vocation selects 0; a name not in the list leaves the
	 * selection unchanged.
	 */
	private class LoadHandler extends Handler {
		private boolean bln_vocation = false;
		private boolean bln_account = false;
		private AccountResponseModel model;
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HTTP_VOCATION) {
				bln_vocation = true;
			} else if (msg.what == HTTP_GET_ACCOUNT) {
				model = (AccountResponseModel) msg.obj;
				bln_account = true;
			}
			if (bln_vocation && bln_account) {
				for (int i = 0; i < business_items.size(); i++) {
					String businessName = model.getVocation();
					if(businessName.equals("")){
						v.base_sp_business.setSelection(0);
					}else{
						if (businessName.equals(business_items.get(i))) {
							v.base_sp_business.setSelection(i);
						} 
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Null replies and any nonzero status are ignored.
		if (re == null || re.getStatus() != 0) {
			return;
		}
		if (re.getKey() == HTTP_GET_ACCOUNT) {
			AccountResponseModel ar = (AccountResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					AccountResponseModel.class.getName());
			if (ar != null) {
				v.base_information_name.setText(ar.getName());
				sex = ar.getSex();
				// Only the exact values 男 and 女 check a radio button; any other value leaves both
				// unchecked.
				if (sex.equals("男")) {
					v.base_male.setChecked(true);
				} else if (sex.equals("女")) {
					v.base_female.setChecked(true);
				}
				married = ar.getMaritalStatus();
				if (married.equals(YES)) {
					v.base_married_yes.setChecked(true);
				} else if (married.equals(NO)) {
					v.base_married_no.setChecked(true);
				}
				// Keeps the raw code for saving, while the box shows the name looked up through
				// CityHelper.
				cityCode = ar.getAddress();
				v.base_address.setText(cityHelper.getCityByCode(ar.getAddress()).getName());
				v.base_mobile.setText(ar.getPhoneNum() + "");
				
				v.base_family.setText(ar.getFamilyMember());
				// Hands the model to LoadHandler so the business selection can wait for the list.
				Message msg = new Message();
				msg.obj = ar;
				msg.what = HTTP_GET_ACCOUNT;
				loadHandler.sendMessage(msg);
				// A non-numeric date makes parseLong throw; the exception is caught here and the
				// date fields after it stay unfilled.
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String str = "";
					// Dates arrive as epoch-millisecond strings; null, empty or "0" shows an empty
					// box, so a stored 0 never appears as the epoch start.
					if(ar.getBirthday()!=null&&!""
							.equals(ar.getBirthday())&&!"0"
							.equals(ar.getBirthday())){
						str = sdf.format(Long.parseLong(ar.getBirthday()));
					}
					v.base_birthday.setText(str);
					str = "";
					if(ar.getLicense()!=null&&!""
							.equals(ar.getLicense())&&!"0"
							.equals(ar.getLicense())){
						str = sdf.format(Long.parseLong(ar.getLicense()));
					}
					v.driver_license_expired.setText(str);
					str = "";
					if(ar.getInspection()!=null&&!""
							.equals(ar.getInspection())&&!"0"
							.equals(ar.getInspection())){
						str = sdf.format(Long.parseLong(ar.getInspection()));
					}
					v.driver_license_year.setText(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (re.getKey() == HTTP_SUBMIT) {
			ResultResponseModel rr = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					ResultResponseModel.class.getName());
			// Success needs a result of exactly "1"; a null model or null result counts as
			// failure.
			if (rr == null || rr.getResult() == null || !rr.getResult().equals("1")) {
				ToastUtil.showToast(mContext, "修改失败");
			} else {
				// Stores the submitted phone only after the server confirms, then posts
				// ReflushAccountEvent for its subscribers.
				dp.setPhone(mobiles);
				ToastUtil.showToast(mContext, "修改成功");
				EventBus.getDefault().post(new ReflushAccountEvent());
			}
		} else if (re.getKey() == HTTP_VOCATION) {
			JobResponseModel result = (JobResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					JobResponseModel.class.getName());
			// The placeholder is added before the null check, so index 0 is always the prompt.
			business_items.add("请选择");
			business_items_id.add("");
			if (result == null) {
				return;
			}
			for (int i = 0; i < result.getBeans().size(); i++) {
				business_items.add(result.getBeans().get(i).getName());
				business_items_id.add(result.getBeans().get(i).getId());
			}
			// Both arrays take the same size because each bean added one name and one id.
			int size = business_items.size();
			business_arrs = business_items.toArray(new String[size]);
			business_ids = business_items_id.toArray(new String[size]);
			businessAdapter = new SpinnerAdapter<String>(myApp, R.layout.spinner_checked_text_large, business_arrs, v.base_sp_business);
			text1 = (CheckedTextView) findViewById(R.id.text1);
			this.v.base_sp_business.setAdapter(businessAdapter);
			// Signals the join only after setAdapter, so the selection is applied to a populated
			// spinner.
			loadHandler.sendEmptyMessage(HTTP_VOCATION);
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		ToastUtil.showToast(mContext, "网络不稳定，请检查网络连接");
	}

	/**
	 * The date fields and the address box open pickers when clicked; save runs validation first.
	 */
	public void click(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_exit:
			finish();
			break;
		case R.id.bt_save:
			// Validator checks the @TextRule fields on Views and calls onValidationSucceeded or
			// onValidationFailed.
			Validator validator = new Validator(v);
			validator.setValidationListener(this);
			validator.validate();
			break;
		case R.id.base_address:
			intent = new Intent(this, AddCityActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.driver_license_expired:
			// Opens a date picker tied to this box; onValidationSucceeded later parses the box as
			// yyyy-MM-dd.
			new ComDatePicker(this, v.driver_license_expired);
			break;
		case R.id.driver_license_year:
			new ComDatePicker(this, v.driver_license_year);
			break;
		case R.id.base_birthday:
			new ComDatePicker(this, v.base_birthday);
			break;
		}
	}

	@Override
	public void onValidationSucceeded() {
		// If neither radio button is checked, sex and married keep the values from the account
		// reply.
		if (v.base_female.isChecked()) {
			sex = "女";
		} else if (v.base_male.isChecked()) {
			sex = "男";
		}
		if (v.base_married_yes.isChecked()) {
			married = YES;
		} else if (v.base_married_no.isChecked()) {
			married = NO;
		}
		names = v.base_information_name.getText().toString().trim();
		birthdays = v.base_birthday.getText().toString().trim();
		family = v.base_family.getText().toString().trim();
		addresss =v.base_address.getText().toString().trim();
		mobiles =v.base_mobile.getText().toString().trim();
		driver_license_expireds = v.driver_license_expired.getText().toString().trim();
		driver_license_years = v.driver_license_year.getText().toString().trim();
		// Each date is parsed on its own; an empty or malformed box throws ParseException, which
		// is caught, and the date is sent as "0". The load path shows "0" as an empty box again.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long time_birthday = 0L;
		long time_expireds = 0L;
		long time_years = 0L;
		try {
			time_birthday = sdf.parse(birthdays).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			time_expireds = sdf.parse(driver_license_expireds).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			time_years = sdf.parse(driver_license_years).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_SUBMIT);
		// Sends businessId and cityCode rather than the visible labels, and the dates as
		// millisecond strings.
		requestEntryIF.updateAccountRequest(dp.getUserName(), names, sex, String.valueOf(time_birthday), mobiles, String.valueOf(businessId), "", married, family, cityCode,
				String.valueOf(time_expireds), String.valueOf(time_years), config, this);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// EditText failures get focus and an inline error; any other view gets a toast.
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtil.showToast(mContext, message);
		}
	}
	//设置回传
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Accepts only the city picker's reply; the name fills the box and the code goes to
			// cityCode for saving.
			if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
				String result = data.getStringExtra("checked_city");
				cityCode = data.getStringExtra("checked_city_code");
				this.v.base_address.setText(result);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	/**
	 * base_mobile must be exactly 11 characters after trimming; it is the only field with a rule
	 * here.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;

		@TextRule(order = 1, maxLength = 11, minLength = 11, message = "请输入正确的手机号", trim = true)
		EditText base_mobile;
		TextView title_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton base_male, base_female;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton base_married_yes, base_married_no;
		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText base_birthday, base_information_name, base_address, driver_license_expired, driver_license_year;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save, bt_exit;
		Spinner base_sp_business;
		EditText base_family;
	}

}
