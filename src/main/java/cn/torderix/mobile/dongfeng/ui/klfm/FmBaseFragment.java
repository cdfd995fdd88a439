/*
 * Base for the FM fragments. onCreate takes the application object, its preferences and its
 * session and stores them for subclasses. Each fragment keeps at most one program-list dialog and
 * one progress dialog, and dismisses the old one before it builds a new one. Subclasses implement
 * onDialogDissmiss; FmDownloadFragment uses it to reload its data.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.app.SessionManager;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;

import java.util.List;

public abstract class FmBaseFragment extends Fragment {
	protected MyApplication myApp;
	protected DataPreferences dp;
	protected SessionManager session;
	private ProgressDialog progressDialog;
	private FmProgramListDialog listDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are set before super.onCreate, so subclass code that runs later, such as
		// onCreateView, can use them.
		myApp = (MyApplication) getActivity().getApplication();
		dp = myApp.getDataPreferences();
		session = myApp.getSession();
		super.onCreate(savedInstanceState);
	}

	public FmMainActivity getFmActivity() {
		return (FmMainActivity) this.getActivity();
	}

	public void openFmListDialog(FmStationBean station, List<FmProgramBean> programs) {
		// Closes any earlier list dialog so that only one stays open before the field is replaced.
		if (listDialog != null) {
			listDialog.dismiss();
		}
		// This overload always passes true, which marks the programs as network data.
		listDialog = new FmProgramListDialog(this, programs, station, true);
		listDialog.show();
	}
	
	/**
	 * 弹出播客列表
	 * @param station
	 * @param programs
	 * @param isFromHttp true播客数据来源于网络,false播客数据来源于本地
	 */
	public void openFmListDialog(FmStationBean station, List<FmProgramBean> programs,boolean isFromHttp) {
		if (listDialog != null) {
			listDialog.dismiss();
		}
		listDialog = new FmProgramListDialog(this, programs, station,isFromHttp);
		listDialog.show();
	}

	public void showProgressDialog() {

		// The first call creates an indeterminate, cancelable dialog with the loading text. Later
		// calls reuse that dialog, and outside taps no longer close it.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.loading), true, true);
		} else {
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	public void showProgressDialog(CharSequence message) {
		// Unlike the no-argument version, this always builds a new dialog, so it dismisses the old
		// one first.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(getActivity(), "", message, true, true);
	}

	public void dismissProgressDialog() {
		// The reference is kept, so a later showProgressDialog() shows the same dialog again.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public abstract void onDialogDissmiss();
}
