/*
 * Shows a list of FM stations. loadStations fills it, here from the hosting activity's followed
 * stations. A tap on a row asks the server for that station's programs, by radio or by album
 * depending on its type, and opens them in a list dialog. Each request carries a key and, where
 * needed, the station as its config message; resultOk dispatches on the key and reads the station
 * back. FmRecommendFragment reuses all of this with its own loadStations and no unfollow button.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.response.ProgramListByAlbumResponseModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.response.StationListResponseModel;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.zhttp.ServiceFactory;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的电台：已关注的电台（FmMainActivity 中的列表），点击打开节目清单，可取消关注
 */
public class FmMyStationFragment extends FmBaseFragment {
	/**
	 * Keys tag each request so resultOk can tell the answers apart; they are protected so
	 * FmRecommendFragment can issue HTTP_STATION_LIST.
	 */
	protected final int HTTP_PROGRAM_LIST_RADIO = 1;
	protected final int HTTP_PROGRAM_LIST_ALBUM = 2;
	protected final int HTTP_MYSTATION_HTTP_CONCERN = 3;
	protected final int HTTP_STATION_LIST = 4;
	/**
	 * The adapter reads this list directly; showStations refills it in place, so the adapter keeps
	 * the same reference.
	 */
	protected List<FmStationBean> items = new ArrayList<FmStationBean>();
	private StationListAdapter adapter = new StationListAdapter();
	private TextView tv_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fm_station_list, container, false);
		((ListView) contentView.findViewById(R.id.lv_fm_station)).setAdapter(adapter);
		tv_empty = (TextView) contentView.findViewById(R.id.tv_empty);
		// Runs after tv_empty is assigned, since showStations reads it.
		loadStations();
		return contentView;
	}

	protected void loadStations() {
		showStations(getFmActivity().getMyStations());
	}

	protected void showStations(List<FmStationBean> stations) {
		items.clear();
		// A null list shows as empty, with the empty hint visible.
		if (stations != null) {
			items.addAll(stations);
		}
		tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/** 电台按电台取节目，其他按专辑取第一页 */
	private void openPrograms(FmStationBean station) {
		showProgressDialog();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		// The station rides along in the config so resultOk can pass it to the program dialog.
		config.setMessage(station);
		config.setContent_type_web("application/json");
		// Only the exact type "RADIO" uses the by-radio call; any other type, null included, goes
		// by album.
		if ("RADIO".equals(station.getType())) {
			config.setKey(HTTP_PROGRAM_LIST_RADIO);
			ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(), getFmActivity().getOpenId(),
					station.getCid(), "", config, this);
		} else {
			// Album programs are fetched for page "1" only.
			config.setKey(HTTP_PROGRAM_LIST_ALBUM);
			ServiceFactory.getRequestEntry().getFmProgramListByAlbum(dp.getUserName(), getFmActivity().getOpenId(),
					station.getCid(), "1", config, this);
		}
	}

	/** 我的电台可取消关注；推荐页不显示 */
	protected boolean showConcern() {
		return true;
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		dismissProgressDialog();
		// The progress dialog is dismissed before this check, so a null reply still clears it.
		if (re == null || re.getContentAsString() == null) {
			return;
		}
		if (re.getKey() == HTTP_PROGRAM_LIST_RADIO) {
			FmProgramBean model = (FmProgramBean) JsonUtils.parseResponseDataJson(re.getContentAsString(), FmProgramBean.class.getName());
			// An empty program list counts as failure and shows the retry toast.
			if (model != null && model.getBeans() != null && model.getBeans().size() > 0) {
				openFmListDialog((FmStationBean) re.getConfig().getMessage(), model.getBeans());
			} else {
				ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
			}
		} else if (re.getKey() == HTTP_PROGRAM_LIST_ALBUM) {
			ProgramListByAlbumResponseModel model = (ProgramListByAlbumResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), ProgramListByAlbumResponseModel.class.getName());
			if (model != null && model.getRows() != null) {
				openFmListDialog((FmStationBean) re.getConfig().getMessage(), model.getRows());
			}
		} else if (re.getKey() == HTTP_MYSTATION_HTTP_CONCERN) {
			ToastUtil.showToast(getActivity(), "已取消关注");
			// Drops the unfollowed station from the activity's list before reloading, so the
			// reload no longer shows it.
			getFmActivity().removeStations((FmStationBean) re.getConfig().getMessage());
			loadStations();
		} else if (re.getKey() == HTTP_STATION_LIST) {
			StationListResponseModel model = (StationListResponseModel) JsonUtils.parseResponseDataJson(
					re.getContentAsString(), StationListResponseModel.class.getName());
			// The server's list passes through the activity's setFilterBean before display; an
			// unparsable reply empties the list.
			showStations(model == null ? null : getFmActivity().setFilterBean(model.getRows()));
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		// Any failed request, whatever its key, clears the progress dialog and shows one generic
		// toast.
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), "数据异常");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads each time the fragment becomes visible, so the list follows the activity's
		// current stations.
		if (!hidden) {
			loadStations();
		}
	}

	@Override
	public void onDialogDissmiss() {
	}

	private class StationListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public FmStationBean getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Captured as final so the click listeners act on this row's station; they are set
			// again on every bind, replacing those of a reused view's previous station.
			final FmStationBean bean = items.get(position);
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fm_station_list_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.tv_discription)).setText(bean.getDescription());
			convertView.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPrograms(bean);
				}
			});
			View concern = convertView.findViewById(R.id.rl_concern);
			// Subclasses hide the unfollow button by returning false from showConcern.
			concern.setVisibility(showConcern() ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.tv_concern)).setText("取消关注");
			concern.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressDialog();
					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					config.setKey(HTTP_MYSTATION_HTTP_CONCERN);
					config.setMessage(bean);
					config.setContent_type_web("application/json");
					// Sends type "0" with the station's cid; the reply is handled under
					// HTTP_MYSTATION_HTTP_CONCERN, with the station read back from the config.
					ServiceFactory.getRequestEntry().getFmConcern(dp.getUserName(), "0", bean.getCid(), config,
							FmMyStationFragment.this);
				}
			});
			return convertView;
		}
	}
}
