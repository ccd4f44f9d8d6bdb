package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

/**
 * The editor's menu: its item deletes the todo after confirmation, then closes the editor.
 */
final class AddEditItemClickListener implements AdapterView.OnItemClickListener {
	final AddEditTodoActivity activity;

	AddEditItemClickListener(AddEditTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.editFragment != null) {
			activity.eventManager.showDeleteConfirm(activity.editFragment.getEvent(), new AddEditCallback(this), "");
		}
	}
}
