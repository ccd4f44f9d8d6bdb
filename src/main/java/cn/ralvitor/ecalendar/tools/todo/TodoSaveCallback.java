/*
 * Finishes the AddEditTodoActivity through finishWithCleanup once the event manager calls onSaved
 * after the delete confirmation.
 */
package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.SaveListener;

final class TodoSaveCallback implements SaveListener {
	final AddEditTodoActivity activity;

	TodoSaveCallback(AddEditTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSaved(CalendarEvent event) {
		this.activity.finishWithCleanup();
	}
}
