package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The action bar menu of the todo detail: 0 edits the todo (request 13), 1 deletes it.
 */
final class ListItemCallback implements AdapterView.OnItemClickListener {
	final TodoDetailActivity activity;

	ListItemCallback(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Intent intent = new Intent(activity, TodoEditActivity.class);
			intent.putExtra("id", activity.todoId);
			activity.startActivityForResult(intent, 13);
		} else {
			activity.showDeleteDialog();
		}
	}
}
