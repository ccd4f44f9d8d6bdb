/*
 * Reports a tap to VdsAgent and then passes the stored activity to the static
 * TaskDetailNewVisionActivity.deleteSchedule.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteForEveryoneClickListener implements OnClickListener {
	final TaskDetailNewVisionActivity activity;

	DeleteForEveryoneClickListener(TaskDetailNewVisionActivity a) {
this.activity = a;	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		// Behaves the same as ActivityActionClickListener, and both route to deleteSchedule.
		VdsAgent.onClick(this, v);
		// deleteSchedule is static, so the activity is passed in as an argument instead of being
		// the receiver of the call.
		TaskDetailNewVisionActivity.deleteSchedule(activity);
	}
}
