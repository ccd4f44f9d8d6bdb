package cn.ralvitor.ecalendar.tools.todo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TodoItem;

import cn.ralvitor.ecalendar.R;

/**
 * The todo editor's screen updates: 0 the todo changed (rows rebuilt from its sub-tasks), 2
 * refresh the done, mark and date views, 3 and 4 open the date or the time popup.
 */
final class EditHandler extends Handler {
	final TodoEditActivity activity;

	EditHandler(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TodoItem item = activity.todoItem;
		switch (msg.what) {
		case 0:
			activity.isEditing = true;
			activity.collectItems();
			activity.fillItemList();
			break;
		case 2:
			if (activity.itemContainer.getChildCount() == 0) {
				activity.fillItemList();
			}
			activity.checkIcon.setImageResource(item.isMarked == 0 ? R.drawable.todo_star_off : R.drawable.todo_star_on);
			activity.priorityIcon.setImageResource(item.isDone == 0 ? R.drawable.todo_false : R.drawable.todo_true);
			if (item.timeMode == 0) {
				activity.yearText.setText("");
				activity.timeText.setText("");
			} else {
				activity.yearText.setText(activity.formatDateText(item.year, item.month, item.date, Boolean.TRUE));
				activity.timeText.setText(String.format("%02d:%02d", item.hour, item.minute));
			}
			break;
		case 3:
		case 4:
			activity.hideSoftInput();
			activity.popupLayout.setVisibility(View.VISIBLE);
			activity.dateLayout.setSelected(msg.what == 3);
			activity.timeLayout.setSelected(msg.what == 4);
			break;
		}
	}
}
