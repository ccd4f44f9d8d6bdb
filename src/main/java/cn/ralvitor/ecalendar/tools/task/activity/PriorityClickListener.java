/*
 * Handles a tap on one priority tab in AddTaskActivity: it logs a priority event, stores its own
 * priority in the activity's timeType, and then redraws the tabs.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralvitor.ecalendar.manager.EventTracker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PriorityClickListener implements OnClickListener {

	final AddTaskActivity activity;
	final int priority;

	PriorityClickListener(AddTaskActivity activity, int priority) {
this.activity = activity;		this.priority = priority;	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The event subtype comes from priority: 1 gives clickToHigh, 2 gives clickToLow, and any
		// other value, such as 0, keeps clickToNormal.
		String subtype = "clickToNormal";
		if (priority == 1) {
			subtype = "clickToHigh";
		} else if (priority == 2) {
			subtype = "clickToLow";
		}
		EventTracker.onEvent("priority", subtype);
		activity.timeType = priority;
		activity.refreshTimeTabs();
	}
}
