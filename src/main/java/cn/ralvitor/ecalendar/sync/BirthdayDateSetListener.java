package cn.ralvitor.ecalendar.sync;

import android.widget.DatePicker;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * The picked birthday (0-based month) goes into the field and the profile as yyyy-MM-dd (solar).
 */
final class BirthdayDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
	private final PersonalCenterActivity activity;

	BirthdayDateSetListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		String birthday = year + "-" + CalendarUtils.twoDigits(month + 1) + "-" + CalendarUtils.twoDigits(day);
		activity.birthdayEdit.setText(birthday);
		if (!birthday.equals(activity.userInfo.birthday)) {
			activity.userInfo.birthday = birthday;
			activity.userInfo.birthdayType = 1;
			activity.userInfo.hasChanges = true;
		}
	}
}
