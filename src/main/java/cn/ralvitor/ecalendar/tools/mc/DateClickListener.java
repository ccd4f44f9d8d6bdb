package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;
import android.widget.DatePicker;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.widget.datepicker.DatePickerDialog;

/**
 * Lets the user pick MCActivity's last date.
 */
public class DateClickListener implements View.OnClickListener {
	private MCActivity activity;

	public DateClickListener(MCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.datePicker = new DatePickerDialog(activity, new android.app.DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				activity.year = year;
				activity.month = monthOfYear + 1;
				activity.day = dayOfMonth;
				activity.dateText.setText(CalendarUtils.formatDate(activity, false, true, true,
						activity.year, activity.month, activity.day));
			}
		}, activity.year, activity.month, activity.day);
		activity.datePicker.show();
	}
}
