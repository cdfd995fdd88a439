/*
 * A popup dialog that lists the programs of one station and sits at the top right, below the title
 * bar height. Tapping a row loads the station, the whole list and the chosen program into
 * PlayList, switches the activity to the play tab, shows FmPlayingFragment and closes the dialog.
 * The download flag picks the mode: when true, each row shows a download icon that opens a
 * download prompt; when false, the icons are hidden and a long press offers to delete the
 * program's database record, its file and its list entry. Closing the dialog by any path calls the
 * owning fragment's onDialogDissmiss.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.klfm.db.DownloadProgramHelper;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.dongfeng.ui.klfm.util.FmDownloadFile;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList;
import cn.torderix.mobile.dongfeng.utils.ToastUtil;

import com.android.pc.util.Handler_Fragment;

import java.io.File;
import java.util.List;

/**
 * 节目清单dialog
 *
 */
public class FmProgramListDialog {
	private Dialog dialog;
	private ListView lv_fm_program;
	/**
	 * This is the caller's own list object, so deletions made here also remove the entries from
	 * the caller's list.
	 */
	private List<FmProgramBean> programs;
	private ImageView iv_close;
	private FmBaseFragment fragment;
	private Activity activity;
	
	private ListAdapter adapter;
	private FmStationBean stationBean;
	/**
	 * When true, rows show download icons; when false, the icons are hidden and long-press
	 * deletion is enabled.
	 */
	private boolean download;
	/**
	 * The helper is scoped to the user name stored in the app's preferences.
	 */
	private DownloadProgramHelper dbHelper;
	
	public FmProgramListDialog(FmBaseFragment fragment, 
			List<FmProgramBean> programBeans,FmStationBean stationBean,boolean download) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.programs = programBeans;
		this.stationBean = stationBean;
		this.download = download;
		dbHelper = new DownloadProgramHelper(activity, MyApplication.getInstance().getDataPreferences().getUserName());
		// Runs last because it reads activity, programs, stationBean and download, all assigned
		// above.
		init();
	}
	
	private void init() {
		dialog = new Dialog(activity, R.style.fm_program_list_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				fragment.onDialogDissmiss();
			}
		});
		dialog.setContentView(R.layout.fm_program_list_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With TOP gravity, this y offset places the dialog just below the title bar.
		lp.y = (int) activity.getResources().getDimension(R.dimen.base_title_height); 
		dialogWindow.setAttributes(lp);
		lv_fm_program = (ListView) dialogWindow.findViewById(R.id.lv_fm_program);
		adapter = new ListAdapter();
		lv_fm_program.setAdapter(adapter);
		lv_fm_program.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// All three PlayList setters run before the playing fragment is shown, so it finds
				// the new selection.
				PlayList.getInstance().setCurrentRadioByFb(stationBean);
				PlayList.getInstance().setValueAudios(programs);
				PlayList.getInstance().setCurrentAudioByFp(programs.get(position));
				((FmMainActivity)activity).setRadioGroupCheck(R.id.rb_play);
				Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
				dialog.dismiss();
			}
		});
		if (!download) {
			
			// The position is captured as final so the confirm button deletes the row that was
			// long-pressed.
			lv_fm_program.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0,
						View arg1, final int position, long arg3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示:");
					builder.setMessage("您是否要删除"+programs.get(position).getTitle()+"吗？");
					builder.setPositiveButton("滚粗", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								// Deletion runs in order: database record, then file, then list
								// entry. An exception stops the later steps and shows the failure
								// toast, and the boolean result of file.delete is not checked.
								dbHelper.deleteProgram(programs.get(position));
								File file = new File(programs.get(position).getDownloadPath());
								file.delete();
								// The entry is removed before notifyDataSetChanged so the
								// adapter's count matches the list.
								programs.remove(position);
								adapter.notifyDataSetChanged();
								ToastUtil.showToast(activity, "删除成功");
							} catch (Exception e) {
								ToastUtil.showToast(activity, "删除失败");
							}
						}
					});
					// The negative button does nothing beyond closing the alert.
					builder.setNegativeButton("不！我还要！", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					builder.show();
					return true;
				}
			});
		}
		iv_close = (ImageView) dialogWindow.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	public void show() {
		dialog.show();
	}
	public void dismiss() {
		dialog.dismiss();
	}
	
	/**
	 * Reads programs directly, so its count and rows track any removals made in the dialog.
	 */
	private class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return programs.size();
		}

		@Override
		public FmProgramBean getItem(int position) {
			return programs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FmProgramBean programBean = programs.get(position);
			ViewHolder holder;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(cn.torderix.mobile.dongfeng.R.layout.fm_program_list_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(programBean.getTitle());
			holder.tv_time.setText(programBean.getPublishDate());
			// Because download is fixed for the dialog's lifetime, every row gets the same icon
			// visibility.
			if (!download) {
				holder.iv_download.setVisibility(View.GONE);
			}
			// The listener is rebound on every call so a recycled row downloads the program at its
			// current position.
			holder.iv_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FmDownloadFile download = new FmDownloadFile(stationBean, programs.get(position), activity);
					download.showDownloadDialog("是否下载"+programs.get(position).getTitle()+"？");
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder{
		TextView tv_name;
		TextView tv_time;
		ImageView iv_download;
	}
	
	
}
