/*
 * Adapter for a Spinner whose item layout serves both the closed view and the drop-down. When each
 * drop-down row is built, it is checked only if it matches the spinner's selected position.
 */
package cn.torderix.mobile.dongfeng.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;

/**
 * Spinner items in a layout whose android:id/text1 is a CheckedTextView; the drop-down checks the
 * spinner's current item.
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

	private final Spinner spinner;

	public SpinnerAdapter(Context context, int resource, T[] objects, Spinner spinner) {
		// Item text goes into the view with id android.R.id.text1 inside the given layout.
		super(context, resource, android.R.id.text1, objects);
		this.spinner = spinner;
		// Reusing the same layout for drop-down rows guarantees that text1 is there when
		// getDropDownView casts it.
		setDropDownViewResource(resource);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The cast fails with ClassCastException if text1 in the layout is not a CheckedTextView.
		View view = super.getDropDownView(position, convertView, parent);
		((CheckedTextView) view.findViewById(android.R.id.text1))
				.setChecked(spinner.getSelectedItemPosition() == position);
		return view;
	}
}
