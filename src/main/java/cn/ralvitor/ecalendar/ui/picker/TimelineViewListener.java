package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimelineListener;

import java.util.Calendar;

/**
 * Takes the range dragged on the timeline into TimeRangeDialog, on the start's day (an end of
 * 24:00 is 23:59 of that day, so the range stays on one day).
 */
final class TimelineViewListener implements TimelineListener {
	final TimeRangeDialog owner;

	TimelineViewListener(TimeRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onRangeChanged(int startMinute, int endMinute) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(owner.startMillis);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long midnight = day.getTimeInMillis();
		owner.startMillis = midnight + startMinute * 60000L;
		owner.endMillis = midnight + endMinute * 60000L - (endMinute == 24 * 60 ? 60000L : 0);
		if (!TimeRangeDialog.changed && ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
			TimeRangeDialog.changed = true;
			EventTracker.onEvent("newTimePicker", "timelineScroll");
		}
	}
}
