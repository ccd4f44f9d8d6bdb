package cn.ralvitor.ecalendar.tools.todo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TodoItem;

/**
 * Rows of a TodoListView: the pending items, then a "done" header row (view type 1) and the done
 * items; the header is left out while nothing is done. The check mark toggles an item's done
 * state, the star its priority. In a TodoDetailActivity the rows are the todo's sub-tasks.
 */
final class TodoListAdapter extends BaseAdapter {
	static final int ROW_TODO = 0;
	static final int ROW_DONE = 1;

	final TodoListView owner;
	final TodoDetailActivity detail;

	/**
	 * The byte argument only matches the caller's form.
	 */
	TodoListAdapter(TodoListView owner, byte marker) {
		this.owner = owner;
		this.detail = null;
	}

	/** The sub-tasks of the todo shown in the detail screen. */
	TodoListAdapter(TodoDetailActivity detail) {
		this.owner = null;
		this.detail = detail;
	}

	private View getSubTaskView(int position, View convertView) {
		if (convertView == null) {
			convertView = detail.inflater.inflate(R.layout.todo_list_item_view, null);
		}
		cn.ralvitor.ecalendar.bean.SubTaskItem subItem = detail.todoItem.subItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(subItem.text);
		((ImageView) convertView.findViewById(R.id.iv_todo)).setImageResource(subItem.doneStatus == 0 ? R.drawable.todo_false
				: R.drawable.todo_true);
		return convertView;
	}

	private TodoItem itemAt(int position) {
		int offset = owner.pendingItems.size();
		if (position > offset) {
			return owner.doneItems.get(position - offset - 1);
		}
		return owner.pendingItems.get(position);
	}

	@Override
	public int getCount() {
		if (detail != null) {
			return detail.todoItem.subItems.size();
		}
		return owner.doneItems.size() == 0 ? owner.pendingItems.size()
				: owner.pendingItems.size() + 1 + owner.doneItems.size();
	}

	@Override
	public Object getItem(int position) {
		if (detail != null) {
			return detail.todoItem.subItems.get(position);
		}
		return getItemViewType(position) == ROW_DONE ? null : itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (detail != null) {
			return ROW_TODO;
		}
		return position == owner.pendingItems.size() ? ROW_DONE : ROW_TODO;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (detail != null) {
			return getSubTaskView(position, convertView);
		}
		if (getItemViewType(position) == ROW_DONE) {
			if (convertView == null || convertView.getTag() != null) {
				TextView header = new TextView(owner.activity);
				header.setText(owner.activity.getString(R.string.finish));
				header.setTextColor(Color.GRAY);
				header.setBackgroundColor(Color.argb(17, 0, 0, 0));
				header.setClickable(false);
				convertView = header;
			}
			return convertView;
		}
		final TodoItem item = itemAt(position);
		if (convertView == null || convertView.getTag() == null) {
			convertView = owner.inflater.inflate(R.layout.adapter_todo_list, null);
			convertView.setTag(Boolean.TRUE);
		}
		ImageView selected = (ImageView) convertView.findViewById(R.id.iv_selected);
		ImageView important = (ImageView) convertView.findViewById(R.id.iv_important);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		title.setText(item.title);
		if (item.isDone == 0) {
			selected.setImageResource(R.drawable.todo_false);
			title.setTextColor(Color.BLACK);
		} else {
			selected.setImageResource(R.drawable.todo_true);
			title.setTextColor(Color.GRAY);
		}
		important.setImageResource(item.priority == 0 ? R.drawable.todo_star_off : R.drawable.todo_star_on);
		selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!owner.editLocked) {
					owner.saveItem(item, 1, item.isDone == 0 ? 1 : 0);
				}
			}
		});
		important.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!owner.editLocked) {
					owner.saveItem(item, 2, item.priority == 0 ? 1 : 0);
				}
			}
		});
		return convertView;
	}
}
