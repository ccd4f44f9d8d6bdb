package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * When run, opens the soft keyboard on the activity's remark input field.
 */
final class ShowInputRunnable implements Runnable {
	final TaskDetailNewVisionActivity activity;

	ShowInputRunnable(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void run() {
		CalendarUtils.showSoftInput(activity.inputEdit);
	}
}
