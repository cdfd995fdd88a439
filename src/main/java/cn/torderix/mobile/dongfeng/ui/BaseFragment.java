/*
 * Base for fragments that need the application object and its DataPreferences; both are taken from
 * the host activity in onCreate, so subclasses can use myApp and dp from onCreate onward.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;

public class BaseFragment extends Fragment {
	protected MyApplication myApp;
	protected DataPreferences dp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		myApp = (MyApplication) getActivity().getApplication();
		dp = myApp.getDataPreferences();
		super.onCreate(savedInstanceState);
	}
}
