/*
 * Supplies the starred phone contacts to the inherited list by overriding query.
 */
package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The "收藏" tab of PhoneActivity: the starred contacts.
 */
public class FragmentCollect extends PhoneListFragment {

	@Override
	protected Cursor query(ContentResolver resolver) {
		// Asks for only name and number, for rows whose STARRED value is 1, ordered by display
		// name.
		return resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, Phone.STARRED + " = ?",
				new String[] { "1" }, Phone.DISPLAY_NAME);
	}
}
