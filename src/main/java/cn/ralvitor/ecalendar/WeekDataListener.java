package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.DataChangeListener;

/**
 * Reloads WeekActivity's week when the calendar data changes.
 */
final class WeekDataListener implements DataChangeListener {
	final WeekActivity activity;

	WeekDataListener(WeekActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataChanged() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.weekView != null) {
					activity.weekView.reloadData();
				}
			}
		});
	}
}
