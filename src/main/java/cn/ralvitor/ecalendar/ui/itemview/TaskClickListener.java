package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * A task row's tap: opens the task's detail screen for the item bound to the row.
 */
final class TaskClickListener implements View.OnClickListener {
	final TaskItemProvider owner;
	final CalendarEvent item;
	final Activity activity;

	TaskClickListener(TaskItemProvider owner, CalendarEvent item, Activity activity) {
		this.owner = owner;
		this.item = item;
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		TaskDetailNewVisionActivity.startWithDataId(activity, item.id);
	}
}
