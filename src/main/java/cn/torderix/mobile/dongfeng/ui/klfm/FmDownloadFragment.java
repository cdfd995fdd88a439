/*
 * Lists the stations and programs downloaded for the current user, read from two per-user database
 * helpers. initData reloads the station list, every program, the program count, the summed sizes
 * and the free external storage. It runs when the view is created, after a deletion, when a list
 * dialog closes and on every show or hide. Tapping a station image plays its first program, and
 * tapping the row opens its program list from local data. A long press offers to delete the
 * station's files and rows. Play-all queues every downloaded program into the shared PlayList
 * singleton and switches to the playing tab.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.dongfeng.ui.klfm.db.DownloadStationHelper;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList;
import cn.torderix.mobile.dongfeng.utils.FileUtils;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;
import cn.torderix.mobile.dongfeng.view.async.AsyncImageView;

import com.android.pc.util.Handler_Fragment;
import com.android.pc.util.Handler_Inject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class FmDownloadFragment extends FmBaseFragment {

	private View contentView;

	public final int HTTP_MYSTATION_LIST = 1;// 请求我的电台数据
	public final int HTTP_MYSTATION_HTTP_CONCERN = 2;// 关注或取消关注电台
	public final int HTTP_PROGRAM_LIST = 3;//请求播客数据

	/** 本地数据库中已下载的电台 */
	private List<FmStationBean> items;

	private DownloadStationHelper stationDb;
	private DownloadProgramHelper programDb;

	/**
	 * Every downloaded program across all stations, refreshed by initData. Play-all and the totals
	 * read it.
	 */
	private List<FmProgramBean> allPrograms;
	
	private ListView lv_station;
	
	private TextView tv_download_num;
	private TextView tv_download_size;
	private LinearLayout ll_play_all;
	
	private StationListAdapter station_adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fm_download, container, false);
		Handler_Inject.injectOrther(this, contentView);
		// myApp and dp come from the base onCreate, which runs before onCreateView. Both helpers
		// are opened with the user name from preferences.
		stationDb = new DownloadStationHelper(myApp, dp.getUserName());
		programDb = new DownloadProgramHelper(myApp, dp.getUserName());

		// init must come after the helpers are created, because its initData queries them.
		init();
		return contentView;
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void init() {
		lv_station = (ListView) contentView.findViewById(R.id.lv_fm_my);
		tv_download_num = (TextView) contentView.findViewById(R.id.tv_download_num);
		tv_download_size = (TextView) contentView.findViewById(R.id.tv_download_size);
		ll_play_all = (LinearLayout) contentView.findViewById(R.id.ll_play_all);
		ll_play_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Queues every downloaded program and plays the first, sets items' first station as
				// the current radio, then switches the bottom tab to the playing page.
				if (allPrograms != null && allPrograms.size() > 0) {
					ToastUtil.showToast(myApp, "播放" + allPrograms.get(0).getTitle());
					PlayList.getInstance().setCurrentRadioByFb(items.get(0));
					PlayList.getInstance().setValueAudios(allPrograms);
					PlayList.getInstance().setCurrentAudioByFp(allPrograms.get(0));
					((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
					Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				} else {
					ToastUtil.showToast(myApp, "没有可用的媒体，请先下载");

				}
			}
		});
		// Runs last because it writes to lv_station and the text views found above.
		initData();
	}

	/**
	 * 获取数据库中的电台
	 */
	private void getStations() {
		// Each call replaces the list and sets a new adapter, so the ListView is rebuilt instead
		// of being notified.
		items = stationDb.queryStations();
		station_adapter = new StationListAdapter();
		lv_station.setAdapter(station_adapter);
	}

	/**
	 * Reads the fragment's items field directly, so getStations must load items before this
	 * adapter is set.
	 */
	private class StationListAdapter extends BaseAdapter {

		public int getCount() {
			return items.size();
		}

		public FmStationBean getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final FmStationBean bean = items.get(position);
			ViewHolder holder;

			// A recycled row reuses its holder. The listeners below are attached again on every
			// call so that they capture this row's position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fm_station_list_item, null);
				holder.iv_preview = (AsyncImageView) convertView.findViewById(R.id.iv_preview);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
				holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
				holder.rl_concern = (RelativeLayout) convertView.findViewById(R.id.rl_concern);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Unlike play-all, this never calls setValueAudios. It sets only the current radio and
			// the station's first program.
			holder.iv_preview.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					List<FmProgramBean> programs = programDb.queryProgramsByStationId(items.get(position).getCid());
					// A station whose programs were all deleted in its list has nothing to play.
					if (programs.size() == 0) {
						ToastUtil.showToast(myApp, "没有可用的媒体，请先下载");
						return;
					}
					PlayList.getInstance().setCurrentRadioByFb(items.get(position));
					PlayList.getInstance().setCurrentAudioByFp(programs.get(0));
					((FmMainActivity) getActivity()).setRadioGroupCheck(R.id.rb_play);
					Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				}
			});

			// 电台名字的监听
			holder.ll_bg.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					List<FmProgramBean> programs = programDb.queryProgramsByStationId(items.get(position).getCid());
					// false marks the programs as local data, not network data.
					openFmListDialog(items.get(position), programs,false);
				}
			});

			holder.ll_bg.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					// Confirms before deleting. The negative button does nothing, and returning
					// true consumes the long press so no click follows it.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示：");
					builder.setMessage("您是否要删除" + items.get(position).getName() + "中的内容？");
					builder.setPositiveButton("滚粗", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Deletes the files, the station row and its program rows, then the
							// in-memory item. items.remove must come last because the earlier
							// steps read the station at this position. initData then recounts the
							// programs and the space used for play-all and the totals.
							FileUtils.deleteDirectory(items.get(position).getDownloadPath());
							stationDb.deleteStation(items.get(position));
							programDb.deleteProgramByStationId(items.get(position).getCid());
							items.remove(position);
							station_adapter.notifyDataSetChanged();
							initData();
						}
					});

					builder.setNegativeButton("我还要", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();

					return true;
				}
			});

			// Content is set on every call because a recycled view still shows the previous row.
			// The follow control is always hidden in this list.
			holder.iv_preview.setImageUrl(bean.getImg());
			holder.tv_name.setText(bean.getName());
			holder.tv_discription.setText(bean.getDescription());
			holder.rl_concern.setVisibility(View.GONE);
			return convertView;
		}
	}

	private class ViewHolder {
		AsyncImageView iv_preview;
		TextView tv_name;
		TextView tv_discription;
		LinearLayout ll_bg;
		RelativeLayout rl_concern;
	}

	private void initData() {
		// 从数据库中获取电台数据
		getStations();

		allPrograms = programDb.queryPrograms();
		long totalSize = 0;
		// With no programs, zero totals are shown and the summing loop is skipped.
		if (allPrograms == null || allPrograms.size() == 0) {
			tv_download_num.setText("一共下载了0期节目");
			tv_download_size.setText("占用空间0MB/可用空间" + getSdCardSize());
			return;
		}

		for (int i = 0; i < allPrograms.size(); i++) {
			// Sizes are stored as text. Each is parsed as a double and cut to an int, so "1536.7"
			// adds 1536. Text that is not numeric throws NumberFormatException. The total is a
			// long.
			int size = (int) Double.parseDouble(allPrograms.get(i).getFileSize());
			totalSize += size;
		}

		tv_download_num.setText("一共下载了" + allPrograms.size() + "期节目");
		tv_download_size.setText("占用空间" +formatFileSize(totalSize) + "/可用空间" + getSdCardSize());
	}


	/**
	 * Chooses the unit by powers of 1024 and keeps two decimals. For example, 1536 gives 1536/1024
	 * = 1.5, shown as "1.50KB", and 5 gives "5.00B".
	 */
	private String formatFileSize(long fileS){// 转换文件大小    
		DecimalFormat df = new DecimalFormat("#.00");     
		String fileSizeString = "";     
		// Zero is handled on its own because "#.00" would format 0 as ".00".
		if (fileS == 0) {
			return "0B";
		} else if (fileS < 1024) {        
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
	private String getSdCardSize() {
		// Free space is block size × available blocks. For example, 4096 × 1,000,000 =
		// 4,096,000,000 bytes, which is about "3.81GB".
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availSize = blockSize * availableBlocks;
		return formatFileSize(availSize);
	}

	@Override
	public void onDialogDissmiss() {
		// Reloads after the program list dialog closes, so changes made in that dialog show up in
		// the list and the totals.
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads on both hide and show, so the tab is current each time it appears.
		initData();
	}

}
