package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TodoItem;

/**
 * The todo detail on the main thread: 0 show the sub-tasks, 2 show the todo (text, date, time,
 * done and mark state), 3 and 4 close the action panel, 7 a change of the todo was saved (a
 * delete closes the screen), 8 a sub-task change was saved.
 */
final class TodoDetailHandler extends Handler {
	final TodoDetailActivity activity;

	TodoDetailHandler(TodoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TodoItem item = activity.todoItem;
		switch (msg.what) {
		case 0:
			if (activity.adapter == null) {
				activity.adapter = new TodoListAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			activity.contentView.setText(item.title.length() > 0 ? item.title : activity.contentText);
			activity.iconView.setImageResource(item.doneStatus == 0 ? R.drawable.todo_false : R.drawable.todo_true);
			activity.toggleImage.setImageResource(item.markStatus == 0 ? R.drawable.todo_star_off : R.drawable.todo_star_on);
			if (item.remindType == 0) {
				activity.timeLayout.setVisibility(View.GONE);
				activity.resetImage.setVisibility(View.GONE);
			} else {
				activity.timeLayout.setVisibility(View.VISIBLE);
				activity.resetImage.setVisibility(View.VISIBLE);
				activity.dateView.setText(activity.formatDate(activity.year, activity.month, activity.day, Boolean.TRUE));
				activity.timeView.setText(String.format("%02d:%02d", activity.hour, activity.minute));
			}
			activity.footerDateView.setText(activity.detailText1);
			activity.footerTimeView.setText(activity.detailText2);
			break;
		case 3:
		case 4:
			activity.panelLayout.setVisibility(View.GONE);
			activity.deleteLayout.setVisibility(View.GONE);
			break;
		case 7:
			if (msg.arg1 == 3) {
				Intent data = new Intent();
				data.putExtra("index", activity.itemIndex);
				data.putExtra("action", "delete");
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else {
				activity.setResult(Activity.RESULT_OK);
				sendEmptyMessage(2);
				sendEmptyMessage(0);
			}
			break;
		case 8:
			activity.setResult(Activity.RESULT_OK);
			sendEmptyMessage(0);
			break;
		}
	}
}
