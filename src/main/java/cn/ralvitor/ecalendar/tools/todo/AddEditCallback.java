/*
 * Implements SaveListener so that once a save is reported through onSaved, the owner's activity
 * closes the editor through closeEditor.
 */
package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.SaveListener;

final class AddEditCallback implements SaveListener {
	final AddEditItemClickListener owner;

	AddEditCallback(AddEditItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onSaved(CalendarEvent event) {
		owner.activity.closeEditor();
	}
}
