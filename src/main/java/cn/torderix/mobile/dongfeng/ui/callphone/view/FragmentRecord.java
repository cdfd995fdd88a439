package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * The "通话记录" tab of PhoneActivity: the phone's call log, newest first.
 */
public class FragmentRecord extends PhoneListFragment {

	@Override
	protected Cursor query(ContentResolver resolver) {
		return resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
	}
}
