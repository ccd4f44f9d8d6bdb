package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.view.View;

/**
 * The confirm button of SelectSystemCalendarActivityUnder4: keeps the chosen calendars and closes.
 */
public class CalendarClickListener implements View.OnClickListener {
	private SelectSystemCalendarActivityUnder4 activity;

	public CalendarClickListener(SelectSystemCalendarActivityUnder4 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.confirmButton) {
			activity.saveCalendars();
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		}
	}
}
