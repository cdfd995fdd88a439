/*
 * Shows radio categories on up to three radio buttons plus a grid of any extra ones, and a paged
 * list of stations for the chosen category, all loaded from the service layer. Each request goes
 * through ServiceFactory with an InternetConfig whose key names the request and whose message
 * carries context for the reply: a refresh flag, a station or a row position. Every reply lands in
 * resultOk or resultErr, which branch on that key. At start, onCreateView calls init, which asks
 * for the categories; that reply fills the buttons, picks the first category and calls onRefresh
 * to load page 1. Station rows fetch program lists for a dialog or for playback through the shared
 * PlayList, and can send a follow request.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.image.adapter.ImageListViewAdapter;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmCategoryBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.response.ProgramListByAlbumResponseModel;
import cn.torderix.mobile.dongfeng.ui.klfm.model.response.StationListResponseModel;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.PageListView;
import cn.torderix.mobile.dongfeng.zhttp.ServiceFactory;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Fragment;
import com.android.pc.util.Handler_Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * init registers this fragment as the station list's pull listener, so the list itself calls
 * onRefresh and onLoadMore.
 */
public class FmAllStationFragment extends FmBaseFragment implements PageListView.OnListViewPullListener {

	/**
	 * 1-based page number read when getStations sends a request. onRefresh resets it to 1 and
	 * onLoadMore advances it; the station handlers step it back when an appended page fails or
	 * comes back empty.
	 */
	private int page = 1;
	/**
	 * Request keys. Each request stores one of these as its config key, and resultOk and resultErr
	 * pick their branch by comparing re.getKey() against them.
	 */
	private final int HTTP_CATEGORY_LIST = 1;
	private final int HTTP_MYSTATION_HTTP_CONCERN = 2;// 关注
	private final int HTTP_STATION_LIST = 3;
	private final int HTTP_PROGRAM_LIST_RADIO = 4;
	private final int HTTP_PLAY_RADIO = 5;
	private final int HTTP_PROGRAM_LIST_ALBUM = 6;
	private View contentView;
	private PageListView lv_station;
	private StationListAdapter lv_adapter;
	private CategoryGridAdapter gv_adapter;
	private List<FmStationBean> items;
	private List<FmCategoryBean> categorys;
	/**
	 * show_categorys holds the categories on the three radio buttons, with index i belonging to
	 * rb_category(i+1). more_categorys holds the rest and backs the grid.
	 */
	private List<FmCategoryBean> more_categorys;
	private List<FmCategoryBean> show_categorys;
	private RadioGroup rg_category;
	private RadioButton rb_category1, rb_category2, rb_category3, rb_more;
	/**
	 * clockid is passed as-is in every radio program-list request. categoryId is the category
	 * whose stations are listed, and onRefresh and onLoadMore both read it.
	 */
	private String clockid = "", categoryId = "";
	private GridView gv_category;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageListViewAdapter.ImageLoadingListenerImpl mImageLoadingListenerImpl;
	/**
	 * searchFmProgramList reuses model only when the same position is asked for again and both
	 * model and stationBean are set. The radio program-list and play replies overwrite model.
	 */
	private int curPosition;
	private FmStationBean stationBean;
	private FmProgramBean model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fm_all_station, container, false);
		Handler_Inject.injectOrther(this, contentView);
		// init reads every view from contentView, so it has to run after the inflate above. It
		// also sends the category request.
		init();
		mImageLoader = ImageLoader.getInstance(); // 图片加载器

		int defaultImageId = R.drawable.images;
		// The same drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and resetViewBeforeLoading blanks a recycled row's old
		// picture before the new one loads.
		mDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(defaultImageId) // 设置图片下载期间显示的图片
						.showImageForEmptyUri(defaultImageId) // 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(defaultImageId) // 设置图片加载或解码过程中发生错误显示的图片
						.cacheInMemory() // 设置下载的图片是否缓存在内存中
						.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
						.resetViewBeforeLoading().build(); // 创建配置过得 DisplayImageOption 对象
		mImageLoadingListenerImpl = new ImageListViewAdapter.ImageLoadingListenerImpl();

		return contentView;
	}

	private void init() {
		lv_adapter = new StationListAdapter();
		gv_adapter = new CategoryGridAdapter();
		items = new ArrayList<FmStationBean>();
		categorys = new ArrayList<FmCategoryBean>();
		more_categorys = new ArrayList<FmCategoryBean>();
		show_categorys = new ArrayList<FmCategoryBean>();
		lv_station = (PageListView) contentView.findViewById(R.id.lv_stations);
		// Turns on pull-up loading, which leads to onLoadMore.
		lv_station.setPullLoadEnable(true);
		lv_station.setOnListViewPullListener(this);
		lv_station.setAdapter(lv_adapter);

		rg_category = (RadioGroup) contentView.findViewById(R.id.rg_category);
		rb_category1 = (RadioButton) contentView.findViewById(R.id.rb_category1);
		rb_category2 = (RadioButton) contentView.findViewById(R.id.rb_category2);
		rb_category3 = (RadioButton) contentView.findViewById(R.id.rb_category3);
		rb_more = (RadioButton) contentView.findViewById(R.id.rb_more);
		gv_category = (GridView) contentView.findViewById(R.id.gv_category);
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_CATEGORY_LIST);
		config.setContent_type_web("application/json");
		// Asks for categories of type "RADIO". The reply comes back in resultOk under
		// HTTP_CATEGORY_LIST.
		ServiceFactory.getRequestEntry().getFmCategoryList(dp.getUserName(), (String) session.getData("session_openid"), "",
						"RADIO", config, this);
		rg_category.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// show_categorys.get(i) throws if fewer categories than buttons were loaded. The
				// catch prints the error, and the list and grid are left as they were.
				try {
					String cid = "";
					switch (checkedId) {
					case R.id.rb_category1:
						cid = show_categorys.get(0).getCid();
						break;
					case R.id.rb_category2:
						cid = show_categorys.get(1).getCid();
						break;
					case R.id.rb_category3:
						cid = show_categorys.get(2).getCid();
						break;
					default:
						break;
					}
					// rb_more, or any id not matched above, leaves cid empty, which swaps the
					// station list for the grid of extra categories. Any other button hides the
					// grid and reloads that category from page 1. With categories [A,B,C,D],
					// checking rb_category2 sets categoryId to B's cid.
					if ("".equals(cid)) {
						lv_station.setVisibility(View.GONE);
						gv_category.setVisibility(View.VISIBLE);
					} else {
						lv_station.setVisibility(View.VISIBLE);
						gv_category.setVisibility(View.GONE);
						categoryId = cid;
						onRefresh();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onRefresh() {
		// Passing true tells the reply handler to replace items rather than append to them.
		page = 1;
		getStations(categoryId, true);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request. resultOk steps it back if the page comes back
		// empty, resultErr if the request fails.
		page += 1;
		getStations(categoryId, false);
	}

	/**
	 * 
	 * @param cid
	 *            分类id
	 * @param isRefersh
	 *            是否是刷新
	 */
	public void getStations(String cid, boolean isRefersh) {
		// The request sends the page value current at call time. The config message carries
		// isRefersh, so the HTTP_STATION_LIST branch knows whether to replace or append.
		showProgressDialog();
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setMessage(isRefersh);
		config.setKey(HTTP_STATION_LIST);
		config.setContent_type_web("application/json");
		ServiceFactory.getRequestEntry().getFmStationByCategory(dp.getUserName(), (String) session.getData("session_openid"),
						cid, page + "", config, this);
	}
	

	/**
	 * 播放或获取音频列表
	 * 
	 * @param position
	 * @param flag
	 *            (true:播放,false:获取音频列表)
	 */
	private void searchFmProgramList(int position, boolean flag) {
		// Cached path: no request is sent. Playing picks the station at this position in items and
		// the first cached program, then switches to the playing tab.
		if (curPosition == position &&model != null && stationBean != null) {
			if (flag) {// 播放
				PlayList.getInstance().setCurrentRadioByFb(items.get(position));
				PlayList.getInstance().setCurrentAudioByFp(model.getBeans().get(0));
				((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
				Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
			} else {
				openFmListDialog(stationBean, model.getBeans());
			}
		} else {
			showProgressDialog();
			// Records the position before sending, so that a later call for the same position can
			// take the cached path.
			curPosition = position;
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			config.setMessage(flag);
			config.setKey(HTTP_PROGRAM_LIST_RADIO);
			config.setContent_type_web("application/json");
			ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(), getFmActivity().getOpenId(),
							items.get(position).getCid(), clockid, config, this);
		}
	}

	@InjectHttpOk
	private void resultOk(ResponseEntity re) {
		// A null entity or body leaves all state unchanged, including any progress dialog.
		if (re != null && re.getContentAsString() != null) {
			if (re.getKey() == HTTP_CATEGORY_LIST) {
				FmCategoryBean model = (FmCategoryBean) JsonUtils.parseResponseDataJson(re.getContentAsString(),
								FmCategoryBean.class.getName());
				categorys = model == null ? null : model.getBeans();
				if (categorys != null) {
					// 添加到RadioButton上
					if (categorys.size() == 1) {
						rb_category1.setText(categorys.get(0).getName());
						rb_category1.setVisibility(View.VISIBLE);
						rb_category2.setVisibility(View.GONE);
						rb_category3.setVisibility(View.GONE);
						rb_more.setVisibility(View.GONE);
						show_categorys.add(categorys.get(0));
					} else if (categorys.size() == 2) {
						rb_category1.setText(categorys.get(0).getName());
						rb_category2.setText(categorys.get(1).getName());
						rb_category1.setVisibility(View.VISIBLE);
						rb_category2.setVisibility(View.VISIBLE);
						rb_category3.setVisibility(View.GONE);
						rb_more.setVisibility(View.GONE);
						show_categorys.add(categorys.get(0));
						show_categorys.add(categorys.get(1));
					} else if (categorys.size() == 3) {
						rb_category1.setText(categorys.get(0).getName());
						rb_category2.setText(categorys.get(1).getName());
						rb_category3.setText(categorys.get(2).getName());
						rb_category1.setVisibility(View.VISIBLE);
						rb_category2.setVisibility(View.VISIBLE);
						rb_category3.setVisibility(View.VISIBLE);
						rb_more.setVisibility(View.GONE);
						show_categorys.add(categorys.get(0));
						show_categorys.add(categorys.get(1));
						show_categorys.add(categorys.get(2));
					} else if (categorys.size() > 3) {
						rb_category1.setText(categorys.get(0).getName());
						rb_category2.setText(categorys.get(1).getName());
						rb_category3.setText(categorys.get(2).getName());
						rb_category1.setVisibility(View.VISIBLE);
						rb_category2.setVisibility(View.VISIBLE);
						rb_category3.setVisibility(View.VISIBLE);
						rb_more.setVisibility(View.VISIBLE);
						show_categorys.add(categorys.get(0));
						show_categorys.add(categorys.get(1));
						show_categorys.add(categorys.get(2));
						more_categorys.addAll(categorys);
						more_categorys.remove(0);
						more_categorys.remove(0);
						more_categorys.remove(0);
						gv_category.setAdapter(gv_adapter);
					} else {
						rg_category.setVisibility(View.GONE);
						return;
					}
					// Defaults to the first category and loads its page 1. No radio button is
					// checked here.
					categoryId = categorys.get(0).getCid();
					onRefresh();
				}
			} else if (re.getKey() == HTTP_MYSTATION_HTTP_CONCERN) {
				dismissProgressDialog();
				ToastUtil.showToast(getActivity(), "关注成功");
				// The message is the row position set when the follow button was clicked. It is
				// parsed back to an int to find the station, which is added to the activity's
				// followed stations.
				getFmActivity().addMyStations(items.get(Integer.parseInt(re.getConfig().getMessage().toString())));
				lv_adapter.notifyDataSetChanged();
			} else if (re.getKey() == HTTP_PROGRAM_LIST_RADIO) {// 获取节目列表
				dismissProgressDialog();
				// This overwrites the model field. The dialog's station comes from the config
				// message set by the row click.
				model = (FmProgramBean) JsonUtils.parseResponseDataJson(re.getContentAsString(), FmProgramBean.class.getName());
				if (model != null && model.getBeans() != null && model.getBeans().size() > 0) {
					openFmListDialog((FmStationBean) re.getConfig().getMessage(), model.getBeans());
				} else {
					ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
				}
			} else if (re.getKey() == HTTP_PLAY_RADIO) {// 电台播放
				dismissProgressDialog();
				model = (FmProgramBean) JsonUtils.parseResponseDataJson(re.getContentAsString(), FmProgramBean.class.getName());
				if (model != null && model.getBeans() != null && model.getBeans().size() > 0) {
					// Playback replaces the PlayList's audios with the returned programs, makes
					// the first one current, then switches the activity to the play tab and shows
					// the playing fragment.
					PlayList.getInstance().setCurrentRadioByFb((FmStationBean) re.getConfig().getMessage());
					PlayList.getInstance().setValueAudios(model.getBeans());
					PlayList.getInstance().setCurrentAudioByFp(model.getBeans().get(0));
					((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
					Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				} else {
					ToastUtil.showToast(getActivity(), "获取数据失败，请重新获取");
				}
			} else if (re.getKey() == HTTP_PROGRAM_LIST_ALBUM) {// 获取节目列表
				dismissProgressDialog();
				// Album replies open the dialog with the returned rows. If the model or its rows
				// are null, only the progress dialog is closed.
				ProgramListByAlbumResponseModel model = (ProgramListByAlbumResponseModel) JsonUtils.parseResponseDataJson(
								re.getContentAsString(), ProgramListByAlbumResponseModel.class.getName());

				if (model != null && model.getRows() != null) {
					openFmListDialog((FmStationBean) re.getConfig().getMessage(), model.getRows());
				}
			} else if (re.getKey() == HTTP_STATION_LIST) {
				dismissProgressDialog();
				StationListResponseModel model = (StationListResponseModel) JsonUtils.parseResponseDataJson(
								re.getContentAsString(), StationListResponseModel.class.getName());
				if (model != null) {
					// The message is the refresh flag set in getStations. A refresh clears items
					// and also hands the unfiltered rows to PlayList as its radios. An append
					// leaves PlayList alone.
					if ((Boolean) re.getConfig().getMessage()) {
						items.clear();
						lv_station.stopRefresh();
						lv_station.stopLoadMore();
						List<FmStationBean> result = new ArrayList<FmStationBean>();
						if (model != null) {
							result = model.getRows();
						}
						PlayList.getInstance().setValueRadios(result);
						// items receives whatever the activity's setFilterBean returns for these
						// rows, not the raw rows.
						items.addAll(getFmActivity().setFilterBean(result));
						lv_adapter.notifyDataSetChanged();
					} else {
						// An append reply with no rows adds nothing and steps the page back. For
						// example, if onLoadMore asked for page 3, page returns to 2, so the next
						// pull asks for page 3 again.
						if (model.getRows() == null) {
							lv_station.stopRefresh();
							lv_station.stopLoadMore();
							page -= 1;
						} else {
							List<FmStationBean> result = model.getRows();
							// An empty page is stepped back the same way, but the indicators still
							// stop and the empty result is appended.
							if (result == null || result.size() == 0) {
								page -= 1;
							}
							lv_station.stopRefresh();
							lv_station.stopLoadMore();
							items.addAll(getFmActivity().setFilterBean(result));
							lv_adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Every request key shares this handler. It closes the dialog and shows a generic toast. A
	 * failed station page stops the list's indicators and, for a load-more, steps the page back; a
	 * failed follow clears the mark set on the click.
	 */
	@InjectHttpErr
	private void resultErr(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), "数据异常");
		if (r.getKey() == HTTP_STATION_LIST) {
			lv_station.stopRefresh();
			lv_station.stopLoadMore();
			if (!(Boolean) r.getConfig().getMessage()) {
				page -= 1;
			}
		} else if (r.getKey() == HTTP_MYSTATION_HTTP_CONCERN) {
			items.get(Integer.parseInt(r.getConfig().getMessage().toString())).setFollowUp(0);
			lv_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the shared items list directly, so each change to items is followed by
	 * notifyDataSetChanged.
	 */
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FmStationBean bean = items.get(position);
			final ViewHolder holder;
			// Rows are recycled through the tag holder. The listeners below are attached on every
			// bind because a reused row may now show another position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fm_station_list_item, null);
				holder.iv_preview = (ImageView) convertView.findViewById(R.id.iv_preview);

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

				holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);

				holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);

				holder.rl_concern = (RelativeLayout) convertView.findViewById(R.id.rl_concern);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tapping the picture plays a "RADIO" station straight away through HTTP_PLAY_RADIO.
			// Any other type asks for page "1" of its album programs, which open in the list
			// dialog. The station itself is the message the reply reads back.
			holder.iv_preview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InternetConfig config = new InternetConfig();
					config.setCharset("utf-8");
					config.setMessage(items.get(position));
					config.setContent_type_web("application/json");
					if (items.get(position).getType().equals("RADIO")) {
						showProgressDialog();
						config.setKey(HTTP_PLAY_RADIO);
						ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(), getFmActivity().getOpenId(),
										items.get(position).getCid(), clockid, config, FmAllStationFragment.this);
					} else {
						showProgressDialog();
						config.setKey(HTTP_PROGRAM_LIST_ALBUM);
						ServiceFactory.getRequestEntry().getFmProgramListByAlbum(dp.getUserName(), getFmActivity().getOpenId(),
										items.get(position).getCid(), "1", config, FmAllStationFragment.this);
					}
				}
			});
			// Tapping the row body always ends in the program-list dialog. Radio stations use
			// HTTP_PROGRAM_LIST_RADIO and other types use the album request.
			holder.ll_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (items.get(position).getType().equals("RADIO")) {
						showProgressDialog();
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setMessage(items.get(position));
						config.setKey(HTTP_PROGRAM_LIST_RADIO);
						config.setContent_type_web("application/json");
						ServiceFactory.getRequestEntry().getFmProgramListByRadio(dp.getUserName(), getFmActivity().getOpenId(),
										items.get(position).getCid(), clockid, config, FmAllStationFragment.this);
					} else {
						showProgressDialog();
						InternetConfig config = new InternetConfig();
						config.setCharset("utf-8");
						config.setMessage(items.get(position));
						config.setKey(HTTP_PROGRAM_LIST_ALBUM);
						config.setContent_type_web("application/json");
						ServiceFactory.getRequestEntry().getFmProgramListByAlbum(dp.getUserName(), getFmActivity().getOpenId(),
										items.get(position).getCid(), "1", config, FmAllStationFragment.this);
					}
				}
			});
			mImageLoader.displayImage(bean.getImg(), holder.iv_preview, mDisplayImageOptions, mImageLoadingListenerImpl);
			holder.tv_name.setText(bean.getName());
			holder.tv_discription.setText(bean.getDescription());

			// The follow button is shown only while followUp is 0. Otherwise it is hidden for this
			// row.
			if (items.get(position) != null) {
				if (items.get(position).getFollowUp() == 0) {
					holder.rl_concern.setVisibility(View.VISIBLE);
					holder.rl_concern.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showProgressDialog();
							InternetConfig config = new InternetConfig();
							config.setCharset("utf-8");
							config.setKey(HTTP_MYSTATION_HTTP_CONCERN);
							// The position, not the station, is the message, because both reply
							// handlers find the station again by index in items.
							config.setMessage(position);
							config.setContent_type_web("application/json");
							ServiceFactory.getRequestEntry().getFmConcern(dp.getUserName(), "1", items.get(position).getCid(),
											config, FmAllStationFragment.this);
							// Marks the station as followed before the reply arrives. The next
							// redraw then hides the follow button for this row; resultErr clears
							// the mark if the follow fails.
							items.get(position).setFollowUp(1);
						}
					});
				} else {
					holder.rl_concern.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}

	private class ViewHolder {
		ImageView iv_preview;
		TextView tv_name;
		TextView tv_discription;
		LinearLayout ll_bg;
		RelativeLayout rl_concern;
	}

	/**
	 * Backs the grid with more_categorys. It is attached to the grid only when there are more than
	 * three categories.
	 */
	private class CategoryGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return more_categorys.size();
		}

		@Override
		public FmCategoryBean getItem(int position) {
			return more_categorys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FmCategoryBean bean = more_categorys.get(position);
			GridViewHolder holder;
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fm_category_grid_item, null);
				holder.button = (Button) convertView.findViewById(R.id.btn_category);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			holder.button.setText(bean.getName());
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Swaps the tapped category onto the first button. With show [A,B,C] and more
					// [D,E,F], tapping E puts A at index 1 of more to give [D,A,E,F], makes show
					// [E,B,C], then removes E to leave [D,A,F]. Checking rb_category1 then runs
					// the radio listener, which hides the grid and loads E's stations.
					categoryId = more_categorys.get(position).getCid();
					FmCategoryBean nowBean = more_categorys.get(position);
					more_categorys.add(1, show_categorys.get(0));
					show_categorys.remove(0);
					show_categorys.add(0, nowBean);
					more_categorys.remove(nowBean);
					rb_category1.setText(show_categorys.get(0).getName());
					rb_category1.setChecked(true);
					gv_adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	private class GridViewHolder {
		Button button;
	}

	@Override
	public void onDialogDissmiss() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, items is passed to the activity's setFilterBean and
		// the list is redrawn from items. Nothing happens while hidden, or before init has created
		// items.
		if (!hidden && items != null) {
			getFmActivity().setFilterBean(items);
			lv_adapter.notifyDataSetChanged();
		}
	}

}
