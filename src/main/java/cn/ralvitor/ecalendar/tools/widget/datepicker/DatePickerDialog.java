package cn.ralvitor.ecalendar.tools.widget.datepicker;

import android.content.Context;

/**
 * The date picker dialog that the period tracker and the personal centre open. It is given a
 * 1-based month; the listener is told the picked date the platform way (0-based month).
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

	public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month - 1, day);
	}
}
