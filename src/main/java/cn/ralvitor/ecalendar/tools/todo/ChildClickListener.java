package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;

/**
 * A tapped sub-task is checked or unchecked.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final MainTodayTodoActivity activity;

	ChildClickListener(MainTodayTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		TodoItem item = (TodoItem) activity.adapter.getGroup(groupPosition);
		SubTaskItem subItem = (SubTaskItem) activity.adapter.getChild(groupPosition, childPosition);
		activity.updateSubItem(item, subItem, 1, subItem.isDone == 0 ? 1 : 0);
		return true;
	}
}
