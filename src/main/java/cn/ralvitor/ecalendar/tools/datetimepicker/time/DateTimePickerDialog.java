package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * A date (and, unless date-only, time) picker: months are 1-based, the setters chain. The dates
 * are picked on the platform's Gregorian picker, so the listener is told isSolar true.
 */
public class DateTimePickerDialog {

	private final Context context;
	private int year, month, day, hour, minute;
	private boolean dateOnly;
	private boolean solar = true;
	private boolean international;
	private OnDateSetListener listener;

	public DateTimePickerDialog(Context context, int year, int month, int day, int hour, int minute) {
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		this.listener = listener;
	}

	/** Whether the picker shows the international (Gregorian only) form. */
	public void setInternational(boolean international) {
		this.international = international;
	}

	/** The date shown first; a month or day below 1 opens on the 1st. */
	public DateTimePickerDialog setDate(int year, int month, int day) {
		this.year = year;
		this.month = month < 1 ? 1 : month;
		this.day = day < 1 ? 1 : day;
		return this;
	}

	/** True for a solar date. */
	public DateTimePickerDialog setCalendarType(boolean solar) {
		this.solar = solar;
		return this;
	}

	public DateTimePickerDialog setHour(int hour) {
		this.hour = hour;
		return this;
	}

	public DateTimePickerDialog setMinute(int minute) {
		this.minute = minute;
		return this;
	}

	public DateTimePickerDialog setDateOnly(boolean dateOnly) {
		this.dateOnly = dateOnly;
		return this;
	}

	public void show() {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				year = y;
				month = m + 1;
				day = d;
				if (dateOnly) {
					notifyListener();
				} else {
					new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int h, int min) {
							hour = h;
							minute = min;
							notifyListener();
						}
					}, hour, minute, true).show();
				}
			}
		}, year, month - 1, day).show();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onDateSet(year, month, day, hour, minute, true);
		}
	}
}
