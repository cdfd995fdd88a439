/*
 * Builds a tappable list of phone numbers. A subclass supplies a cursor over a content provider,
 * and onCreateView reads it once into two parallel lists, display text and raw number. It shows
 * the text in a simple list, and a tap passes the number at the same position to
 * FragmentCall.call.
 */
package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of PhoneActivity listing numbers from the phone's providers; a tap calls the number.
 */
public abstract class PhoneListFragment extends BaseFragment {

	/** The rows: the first column is the name (may be empty), the second the number. */
	protected abstract Cursor query(ContentResolver resolver);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.phone_list, container, false);
		List<String> rows = new ArrayList<String>();
		// Kept in step with rows, one entry per cursor row, so a tapped position maps straight to
		// its number.
		final List<String> numbers = new ArrayList<String>();
		Cursor c = query(getActivity().getContentResolver());
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String name = c.getString(0);
					// A row reads as name, two spaces, then the number, e.g. "Home  12345"; with a
					// null or empty name it is just "12345".
					rows.add((name == null || name.length() == 0 ? "" : name + "  ") + c.getString(1));
					numbers.add(c.getString(1));
				}
			} finally {
				// Closed in finally so the cursor is released even if reading a row throws.
				c.close();
			}
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentCall.call(getActivity(), numbers.get(position));
			}
		});
		return list;
	}
}
