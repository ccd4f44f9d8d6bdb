package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnDateSetListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picked birthday is posted as "birth" (year-month-day, as refreshInfo reads it back) with its
 * calendar type; PersonalInfoBirthdayListener stores it on success.
 */
final class BirthdaySetListener implements OnDateSetListener {
	private final PersonalInfoActivity activity;

	BirthdaySetListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(int year, int month, int day, int hour, int minute, boolean isSolar) {
		activity.birthYear = year;
		activity.birthMonth = month;
		activity.birthDay = day;
		activity.calendarType = isSolar ? 1 : 0;
		AccountPrefs.getInstance(activity.context).setCalendarType(activity.calendarType);
		String birth = year + "-" + month + "-" + day;
		JSONObject obj = new JSONObject();
		try {
			obj.put("birth", birth);
			obj.put("is_normal", activity.calendarType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.postTask.updateUserInfo(activity.context, obj.toString(), new PersonalInfoBirthdayListener(activity, birth));
	}
}
