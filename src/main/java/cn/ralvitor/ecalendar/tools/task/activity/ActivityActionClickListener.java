/*
 * Forwards a tap to the static TaskDetailNewVisionActivity.deleteSchedule for the activity given
 * at construction, after reporting the click to VdsAgent.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActivityActionClickListener implements OnClickListener {
	/**
	 * The activity passed to deleteSchedule on every click.
	 */
	final TaskDetailNewVisionActivity activity;

	ActivityActionClickListener(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		// Reports the click to the GrowingIO agent before the task is deleted.
		VdsAgent.onClick(this, v);
		TaskDetailNewVisionActivity.deleteSchedule(activity);
	}
}
