/*
 * Collects a feedback message, requires at least five characters after trimming, and sends it with
 * the stored user name and phone. resultOk closes the screen on a result of "1" and shows a
 * failure toast for any other result.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	@InjectAll
	Views v;
	Intent intent;
	String messages;
	String result_back;

	@InjectBefore
	public void createView() {
		this.setContentView(R.layout.feedback);
	}

	@InjectInit
	private void init() {
		v.title_name.setText("意见反馈");
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.base_title_back:
			finish();
			break;
		case R.id.bt_save:
			messages = v.feedback_message.getText().toString().trim();

			// Trimmed text under five characters, e.g. a two-character entry, shows a toast and
			// sends nothing.
			if (messages.isEmpty() || messages.length() < 5) {
				ToastUtil.showToast(this, "提交未成功，反馈意见不能少于5个字，请再次输入！");
				return;
			}
			// Sent with a null config; resultOk handles a reply only when its key is 0.
			requestEntryIF.getFeedbackRequest(dp.getUserName(), dp.getPhone(), messages, null, this);
			break;
		case R.id.bt_cancel:
			finish();
			break;
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// Null replies and nonzero status are dropped without any message.
		if (re == null || re.getStatus() != 0) {
			return;
		}
		if (re.getKey() == 0) {
			ResultResponseModel result = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					ResultResponseModel.class.getName());
			// A reply that fails to parse shows nothing.
			if (result == null) {
				return;
			}
			// Only the exact string "1" counts as success and closes the screen; any other value,
			// including null, keeps the screen open with a failure toast.
			result_back = result.getResult();
			if ("1".equals(result_back)) {
				ToastUtil.showToast(getApplicationContext(), "提交成功");
				finish();
			}else{
				ToastUtil.showToast(getApplicationContext(), "提交失败");
			}
		}

	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_save;
		ImageView account_information_header;
		EditText feedback_message;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_cancel;
	}
}
