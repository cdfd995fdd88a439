/*
 * Edits the user's insurance record: a name, start and end dates, and the covered items, kept as a
 * comma-separated string of item numbers. init loads the record, and the key 0 branch of resultOk
 * fills the fields and ticks the checkboxes. The checkbox cases in click keep insurance_projects
 * in step with the boxes through addItem and deleteItem. Save turns the dates into epoch
 * milliseconds and sends everything with key 1, and a reply result of "1" posts
 * ReflushAccountEvent so that the account screen reloads.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.event.ReflushAccountEvent;
import cn.torderix.mobile.dongfeng.model.response.InsuranceResponseModel;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.ExampleUtil;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.ComDatePicker;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 名称			保险信息修改
 * 功能使用			修改保险信息
 */
public class InsuranceInformationActivity extends BaseActivity {
	/**
	 * Values of the three text fields, read only when save is pressed.
	 */
	String insurance_names, policy_dates_end, policy_dates_start;
	/**
	 * insurance_projects is the list sent on save. It starts as "2", goes back to "2" when "all"
	 * is unchecked, and gets ",N" appended for each box checked; for example "2" plus check_item3
	 * gives "2,4". server_projects keeps the list exactly as the server sent it.
	 */
	String insurance_projects = "2", server_projects;
	/**
	 * Passed as the callback target of the save request.
	 */
	Context context;

	@InjectBefore
	private void createView() {
		this.setContentView(R.layout.insurance_information);
	}

	@InjectInit
	private void init() {
		context = this;
		v.title_name.setText("保险信息");
		requestEntryIF.getInsuranceRequest(dp.getUserName(), null, this);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		if (re != null) {
			if (re.getStatus() == 0) { // 请求成功
				if (re.getKey() == 0) {
					InsuranceResponseModel ir = (InsuranceResponseModel) JsonUtils.parseResponseDataJson(
							re.getContentAsString(), InsuranceResponseModel.class.getName());
					if (ir != null) {
						v.insurance_name.setText(ir.getName());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						// Dates arrive as epoch milliseconds, and a value of zero or less leaves
						// the field empty; save sends 0 for an empty field, so the two match.
						if (ir.getDate() > 0) {
							v.policy_date_start.setText(format.format(ir.getDate()));
						}
						if (ir.getDateEnd() > 0) {
							v.policy_date_end.setText(format.format(ir.getDateEnd()));
						}
						// server_projects takes the server list. insurance_projects, the one that
						// is edited and sent on save, takes it unless it is empty (then it keeps "2").
						server_projects = ir.getItems();
						if (!server_projects.isEmpty()) {
							insurance_projects = server_projects;
							// "1" ticks every box, and "3" to "9" tick check_item2 to check_item8
							// (box n stands for n+1); "2" or any other value ticks nothing. For
							// example "2,4,7" ticks check_item3 and check_item6.
							String[] items = server_projects.split(",");
							for (int i = 0; i < items.length; i++) {
								if (items[i].equals("1")) {
									v.check_all.setChecked(true);
									v.check_item2.setChecked(true);
									v.check_item3.setChecked(true);
									v.check_item4.setChecked(true);
									v.check_item5.setChecked(true);
									v.check_item6.setChecked(true);
									v.check_item7.setChecked(true);
									v.check_item8.setChecked(true);
								} else if (items[i].equals("3")) {
									v.check_item2.setChecked(true);
								} else if (items[i].equals("4")) {
									v.check_item3.setChecked(true);
								} else if (items[i].equals("5")) {
									v.check_item4.setChecked(true);
								} else if (items[i].equals("6")) {
									v.check_item5.setChecked(true);
								} else if (items[i].equals("7")) {
									v.check_item6.setChecked(true);
								} else if (items[i].equals("8")) {
									v.check_item7.setChecked(true);
								} else if (items[i].equals("9")) {
									v.check_item8.setChecked(true);
								}
							}
						}
					}
				} else if (re.getKey() == 1) {
					ResultResponseModel rr = (ResultResponseModel) JsonUtils.parseResponseDataJson(
							re.getContentAsString(), ResultResponseModel.class.getName());
					// The result is compared as the string "1"; a null model or a null result
					// counts as failure.
					if (rr != null && rr.getResult() != null && rr.getResult().equals("1")) {
						ToastUtil.showToast(mContext, "修改成功");
						EventBus.getDefault().post(new ReflushAccountEvent());
					} else {
						ToastUtil.showToast(mContext, "修改失败");
					}
				}

			}
		}
	}

	/**
	 * 异常处理
	 * 
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// The keys match the requests: 0 is the initial load and 1 is the save.
		if (re.getKey() == 0) {
			ToastUtil.showToast(mContext, "网络不稳定，请检查网络连接");
		} else if (re.getKey() == 1) {
			ToastUtil.showToast(mContext, "修改异常");
		}
	}

	@InjectAll
	Views v;

	class Views {

		ImageView account_information_header;

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;

		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_new_save, bt_new_cancel;

		@InjectBinder(listeners = OnClick.class, method = "click")
		EditText insurance_name, policy_date_start, policy_date_end;
		/**
		 * Click listeners run after a CheckBox has toggled, so isChecked in click gives the new
		 * state.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		CheckBox check_all, check_item2, check_item3, check_item4, check_item5, check_item6, check_item7, check_item8;
		LinearLayout insurance_project_used;
		TextView title_name;
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.base_title_back: // 返回
			finish();
			break;
		case R.id.policy_date_start: // 缴费日期起始
			new ComDatePicker(this, this.v.policy_date_start);
			break;
		case R.id.policy_date_end: // 缴费日期终止
			new ComDatePicker(this, this.v.policy_date_end);
			break;
		case R.id.check_all: // 全部
			if (this.v.check_all.isChecked()) {
				// Checking "all" replaces the list with every number from 1 to 9, whatever it held
				// before.
				insurance_projects = "1,2,3,4,5,6,7,8,9";
				this.v.check_all.setChecked(true);
				this.v.check_item2.setChecked(true);
				this.v.check_item3.setChecked(true);
				this.v.check_item4.setChecked(true);
				this.v.check_item5.setChecked(true);
				this.v.check_item6.setChecked(true);
				this.v.check_item7.setChecked(true);
				this.v.check_item8.setChecked(true);
			} else {
				this.v.check_all.setChecked(false);
				this.v.check_item2.setChecked(false);
				this.v.check_item3.setChecked(false);
				this.v.check_item4.setChecked(false);
				this.v.check_item5.setChecked(false);
				this.v.check_item6.setChecked(false);
				this.v.check_item7.setChecked(false);
				this.v.check_item8.setChecked(false);
				insurance_projects = "2";
			}
			break;
		case R.id.check_item2: // 2
			if (this.v.check_item2.isChecked()) {
				// Each box adds or removes its own number, which is one more than its index; this
				// is the same mapping used when parsing the server list.
				addItem(",3");
			} else {
				deleteItem(",3");
			}
			break;
		case R.id.check_item3: // 3
			if (this.v.check_item3.isChecked()) {
				addItem(",4");
			} else {
				deleteItem(",4");
			}
			break;
		case R.id.check_item4: // 4
			if (this.v.check_item4.isChecked()) {
				addItem(",5");
			} else {
				deleteItem(",5");
			}
			break;
		case R.id.check_item5: // 5
			if (this.v.check_item5.isChecked()) {
				addItem(",6");
			} else {
				deleteItem(",6");
			}
			break;
		case R.id.check_item6: // 6
			if (this.v.check_item6.isChecked()) {
				addItem(",7");
			} else {
				deleteItem(",7");
			}
			break;
		case R.id.check_item7: // 7
			if (this.v.check_item7.isChecked()) {
				addItem(",8");
			} else {
				deleteItem(",8");
			}
			break;
		case R.id.check_item8: // 8
			if (this.v.check_item8.isChecked()) {
				addItem(",9");
			} else {
				deleteItem(",9");
			}
			break;
		case R.id.bt_new_save: // 保存
			insurance_names = this.v.insurance_name.getText().toString().trim();
			policy_dates_end = this.v.policy_date_end.getText().toString().trim();
			policy_dates_start = this.v.policy_date_start.getText().toString().trim();
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				long startDate = 0, endDate = 0;
				InternetConfig config = new InternetConfig();
				config.setCharset("utf-8");
				config.setKey(1);
				// An empty date is sent as "0". A date that fails to parse jumps to the catch, so
				// no request is sent and only a stack trace is printed.
				if (!ExampleUtil.isEmpty(policy_dates_start)) {
					startDate = format.parse(policy_dates_start).getTime();
				}
				if (!ExampleUtil.isEmpty(policy_dates_end)) {
					endDate = format.parse(policy_dates_end).getTime();
				}
				requestEntryIF.updateInsuranceRequest(dp.getUserName(), insurance_names, insurance_projects,
						String.valueOf(startDate), String.valueOf(endDate), config, context);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_new_cancel: // 取消
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends the text as given, without checking whether that entry is already in the list.
	 */
	private void addItem(String str) {
		insurance_projects += str;
	}

	/**
	 * Removing any item also unchecks "all" and strips the "1," of "all" from the list. For
	 * example, "1,2,3,4,5,6,7,8,9" with ",4" removed becomes "2,3,5,6,7,8,9".
	 */
	private void deleteItem(String str) {
		this.v.check_all.setChecked(false);
		insurance_projects = insurance_projects.replace("1,", "");
		// replace removes every occurrence of str, so ",4" is removed wherever it appears.
		insurance_projects = insurance_projects.replace(str, "");
	}

}
