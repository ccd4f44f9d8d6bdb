package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.bean.TodoItem;

/**
 * A tapped todo opens in the todo editor; nothing happens while a shared change is pending.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MainTodayTodoActivity activity;

	GroupClickListener(MainTodayTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (!activity.isPending) {
			TodoItem item = (TodoItem) activity.adapter.getGroup(groupPosition);
			Intent intent = new Intent(activity, TodoEditActivity.class);
			intent.putExtra("id", item.id);
			activity.startActivity(intent);
		}
		return true;
	}
}
