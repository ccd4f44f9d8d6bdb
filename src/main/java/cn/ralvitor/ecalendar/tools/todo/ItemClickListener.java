package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.SubTaskItem;

/**
 * A tapped sub-task is checked or unchecked; the footer row does nothing.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final TodoDetailActivity activity;

	ItemClickListener(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.canSave || position >= activity.todoItem.subItems.size()) {
			return;
		}
		SubTaskItem subItem = activity.todoItem.subItems.get(position);
		activity.saveSubItem(subItem, 1, subItem.doneStatus == 0 ? 1 : 0);
	}
}
