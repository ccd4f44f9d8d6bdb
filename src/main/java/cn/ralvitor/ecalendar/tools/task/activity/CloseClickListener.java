/*
 * Reports a tap to VdsAgent and then finishes the TaskRemarkDetailActivity it was given, closing
 * that screen.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CloseClickListener implements OnClickListener {
	final TaskRemarkDetailActivity activity;

	CloseClickListener(TaskRemarkDetailActivity activity) {
this.activity = activity;	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		// finish() only asks the system to close the activity, so any code after it still runs.
		activity.finish();
	}
}
