package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.BaseFragment;

/**
 * The "通话记录" tab of PhoneActivity.
 */
public class FragmentRecord extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.phone_tab, container, false);
		((TextView) view.findViewById(R.id.phone_tab_text)).setText("通话记录");
		return view;
	}
}
