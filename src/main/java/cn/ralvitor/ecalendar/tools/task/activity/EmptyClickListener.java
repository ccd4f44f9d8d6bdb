/*
 * Only reports the tap to VdsAgent and then does nothing else; the stored activity is never read
 * in this class.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class EmptyClickListener implements OnClickListener {

	final TaskDetailNewVisionActivity activity;

	EmptyClickListener(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
}
