package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The "联系人" tab of PhoneActivity: the phone's contacts with their numbers.
 */
public class FragmentContact extends PhoneListFragment {

	@Override
	protected Cursor query(ContentResolver resolver) {
		return resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME);
	}
}
