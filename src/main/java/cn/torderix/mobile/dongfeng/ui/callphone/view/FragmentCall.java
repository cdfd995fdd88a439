/*
 * Provides the dial tab: a layout with a number field and a call button whose click passes the
 * typed text to call. call trims the number and places the call directly with ACTION_CALL.
 */
package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.BaseFragment;

/**
 * The "拨号" tab of PhoneActivity: a typed number and a call button.
 */
public class FragmentCall extends BaseFragment {

	/** Calls the number; an empty number does nothing. */
	static void call(Context context, String number) {
		// The number is trimmed first, so blank input does nothing and "  123 " dials "tel:123".
		if (number != null && number.trim().length() > 0) {
			// ACTION_CALL places the call without a dialer confirmation, and Android requires the
			// CALL_PHONE permission for it.
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim())));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.phone_dial, container, false);
		final EditText number = (EditText) view.findViewById(R.id.et_phone_number);
		view.findViewById(R.id.bt_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(getActivity(), number.getText().toString());
			}
		});
		return view;
	}
}
