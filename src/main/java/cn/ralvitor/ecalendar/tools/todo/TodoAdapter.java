package cn.ralvitor.ecalendar.tools.todo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;

/**
 * Today's todos, open ones first then done ones, each with its sub-tasks as children. The check
 * mark of a todo toggles its done state.
 */
final class TodoAdapter extends BaseExpandableListAdapter {
	final MainTodayTodoActivity activity;

	TodoAdapter(MainTodayTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return activity.todoItems.size() + activity.doneItems.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		int open = activity.todoItems.size();
		return groupPosition < open ? activity.todoItems.get(groupPosition) : activity.doneItems.get(groupPosition - open);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		TodoItem item = (TodoItem) getGroup(groupPosition);
		return item.subTasks == null ? 0 : item.subTasks.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((TodoItem) getGroup(groupPosition)).subTasks.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.adapter_todo_list, null);
		}
		final TodoItem item = (TodoItem) getGroup(groupPosition);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		ImageView selected = (ImageView) convertView.findViewById(R.id.iv_selected);
		title.setText(item.title);
		title.setTextColor(item.isDone == 0 ? Color.BLACK : Color.GRAY);
		selected.setImageResource(item.isDone == 0 ? R.drawable.todo_false : R.drawable.todo_true);
		selected.setFocusable(false);
		selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.updateItem(item, 1, item.isDone == 0 ? 1 : 0);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.todo_list_item_view, null);
		}
		SubTaskItem subItem = (SubTaskItem) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(subItem.text);
		((ImageView) convertView.findViewById(R.id.iv_todo)).setImageResource(subItem.isDone == 0 ? R.drawable.todo_false
				: R.drawable.todo_true);
		return convertView;
	}
}
