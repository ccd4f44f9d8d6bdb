package cn.ralvitor.ecalendar.tools.mc;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Opens MCResult for MCActivity's last date, cycle length and period length (the spinners' day
 * counts).
 */
public class QueryClickListener implements View.OnClickListener {
	private MCActivity activity;

	public QueryClickListener(MCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int cycle = CalendarUtils.toInt(String.valueOf(activity.cycleSpinner.getSelectedItem()));
		int period = CalendarUtils.toInt(String.valueOf(activity.periodSpinner.getSelectedItem()));
		Intent intent = new Intent(activity, MCResult.class);
		intent.putExtra("BUNDLE_ARRAY", new int[] { activity.year, activity.month, activity.day, cycle, period });
		activity.startActivity(intent);
	}
}
