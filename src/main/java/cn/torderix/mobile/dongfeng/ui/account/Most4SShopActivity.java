/*
 * Lists 4S shops one page at a time in a pull-to-refresh list and lets the user pick one as their
 * own. Both requests pass this activity as the callback, each with its own config key. resultOk
 * branches on that key to either merge list results or handle the choice. The page counter
 * advances before each load-more and is stepped back when that page comes back empty.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.event.ReflushAccountEvent;
import cn.torderix.mobile.dongfeng.model.response.Car4sResponseModel;
import cn.torderix.mobile.dongfeng.model.response.ResultResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.PageListView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 4S 店：分页列出 4S 店，点选一家设为自己的 4S 店
 */
@InjectLayer(R.layout.most_4s_shop)
public class Most4SShopActivity extends BaseActivity implements PageListView.OnListViewPullListener {

	/**
	 * These keys tag each request's InternetConfig, and resultOk reads them back to tell the
	 * responses apart.
	 */
	private static final int HTTP_LIST = 0;
	private static final int HTTP_CHOOSE = 1;

	@InjectAll
	Views v;

	private final List<Car4sResponseModel> shops = new ArrayList<Car4sResponseModel>();
	private BaseAdapter adapter;
	/**
	 * Pages are 1-based; onRefresh resets the counter to 1.
	 */
	private int page = 1;

	@InjectInit
	private void init() {
		v.title_name.setText("我的4S店");
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return shops.size();
			}

			@Override
			public Car4sResponseModel getItem(int position) {
				return shops.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.agent_list_item, parent, false);
				((TextView) row.findViewById(R.id.tv_agent_name)).setText(getItem(position).getName());
				((TextView) row.findViewById(R.id.tv_agent_address)).setText(getItem(position).getAddress());
				((TextView) row.findViewById(R.id.tv_agent_phone)).setText(getItem(position).getPhone());
				row.findViewById(R.id.imageView1).setVisibility(View.GONE);
				return row;
			}
		};
		v.shop_listview.setPullLoadEnable(true);
		v.shop_listview.setOnListViewPullListener(this);
		v.shop_listview.setAdapter(adapter);
		v.shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list's refresh header
				InternetConfig config = new InternetConfig();
				config.setKey(HTTP_CHOOSE);
				// Tapping the first shop gives position 1, which reads shops.get(0).
				requestEntryIF.updateCar4sShopRequest(dp.getUserName(), shops.get(position - 1).getId(), config,
						Most4SShopActivity.this);
			}
		});
		onRefresh();
	}

	private void load(boolean refresh) {
		InternetConfig config = new InternetConfig();
		config.setKey(HTTP_LIST);
		// The message slot carries whether this load is a refresh, and resultOk reads it back to
		// decide between clearing and appending.
		config.setMessage(refresh);
		// The page number is sent as text, for example "2".
		requestEntryIF.getCar4sRequest(dp.getUserName(), "", "", page + "", "", "", config, this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		load(true);
	}

	@Override
	public void onLoadMore() {
		// The counter moves before the request; resultOk steps it back if the page is empty.
		page++;
		load(false);
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// A null response or a nonzero status returns here without touching the list.
		if (re == null || re.getStatus() != 0) {
			return;
		}
		if (re.getKey() == HTTP_LIST) {
			Car4sResponseModel result = (Car4sResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					Car4sResponseModel.class.getName());
			// Boolean.TRUE.equals treats a missing or non-Boolean message as a load-more.
			if (Boolean.TRUE.equals(re.getConfig().getMessage())) {
				shops.clear();
			} else if (result == null || result.getBeans() == null || result.getBeans().isEmpty()) {
				// Example: a load-more for page 3 that comes back empty sets page back to 2, so
				// the next load-more asks for page 3 again. After a refresh the list is cleared
				// even if the result is empty, and page stays 1.
				page--;
			}
			if (result != null && result.getBeans() != null) {
				shops.addAll(result.getBeans());
			}
			// Both indicators are stopped whichever load this was, since only one can be running.
			v.shop_listview.stopRefresh();
			v.shop_listview.stopLoadMore();
			adapter.notifyDataSetChanged();
		} else if (re.getKey() == HTTP_CHOOSE) {
			ResultResponseModel rr = (ResultResponseModel) JsonUtils.parseResponseDataJson(re.getContentAsString(),
					ResultResponseModel.class.getName());
			// Only a result of "1" counts as success; a parse failure or any other value shows the
			// failure toast.
			if (rr != null && "1".equals(rr.getResult())) {
				ToastUtil.showToast(mContext, "修改成功");
				// Posting ReflushAccountEvent lets its subscribers reload account data before this
				// screen closes.
				EventBus.getDefault().post(new ReflushAccountEvent());
				finish();
			} else {
				ToastUtil.showToast(mContext, "修改失败");
			}
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity re) {
		// A network error only shows a toast; page and the list are left as they are.
		ToastUtil.showToast(mContext, "网络不稳定，请检查网络连接");
	}

	/**
	 * Bound only to the back button in Views.
	 */
	public void click(View view) {
		finish();
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageButton base_title_back;
		TextView title_name;
		PageListView shop_listview;
	}
}
