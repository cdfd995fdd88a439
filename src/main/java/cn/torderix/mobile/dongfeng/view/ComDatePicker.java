package cn.torderix.mobile.dongfeng.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a date dialog at once, starting from the field's date (yyyy-MM-dd) or today, and writes the
 * chosen date back into the field.
 */
public class ComDatePicker {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public ComDatePicker(Context context, final TextView field) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(field.getText().toString().trim()));
		} catch (ParseException empty) {
			// starts from today
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, day);
				field.setText(format.format(chosen.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
