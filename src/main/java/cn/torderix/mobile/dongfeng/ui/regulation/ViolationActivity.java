/*
 * Queries traffic violations for a car by plate, engine and frame numbers and lists them as text
 * rows. click sends the query through the base activity's request interface with the stored user
 * name. The injected success callback parses the reply and rebuilds the list adapter; the error
 * callback only shows a toast.
 */
package cn.torderix.mobile.dongfeng.ui.regulation;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.response.ViolationResponseModel;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询：车牌号、发动机号、车架号查询，列出违章记录
 */
@InjectLayer(R.layout.violation)
public class ViolationActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton base_title_back;
	@InjectView
	TextView title_name;
	@InjectView
	EditText et_car_no;
	@InjectView
	EditText et_engine_no;
	@InjectView
	EditText et_vin;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button bt_query;
	@InjectView
	ListView lv_violation;

	@InjectInit
	private void init() {
		title_name.setText(R.string.menu_weizhang);
	}

	public void click(View view) {
		if (view.getId() == R.id.bt_query) {
			// The three fields are trimmed but not checked, so blank values are sent too.
			requestEntryIF.getViolationRequest(dp.getUserName(), et_car_no.getText().toString().trim(),
					et_engine_no.getText().toString().trim(), et_vin.getText().toString().trim(), null, this);
		} else {
			finish();
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// No status is checked before parsing; a null result or null beans falls through to the
		// placeholder row.
		ViolationResponseModel result = (ViolationResponseModel) JsonUtils.parseResponseDataJson(
				re.getContentAsString(), ViolationResponseModel.class.getName());
		List<String> rows = new ArrayList<String>();
		if (result != null && result.getBeans() != null) {
			for (ViolationResponseModel v : result.getBeans()) {
				// Each record becomes two lines: time and place, then the content with the fine in
				// yuan and the points deducted.
				rows.add(v.getTime() + " " + v.getAddress() + "\n" + v.getContent() + "  罚款" + v.getFine()
						+ "元 扣" + v.getPoint() + "分");
			}
		}
		// An empty reply still shows one row with the no-violation text, so the list is never
		// blank after a reply.
		if (rows.isEmpty()) {
			rows.add(getString(R.string.no_violation));
		}
		// A new adapter on each reply replaces the earlier results.
		lv_violation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		ToastUtil.showToast(this, "网络不稳定，请检查网络连接");
	}
}
