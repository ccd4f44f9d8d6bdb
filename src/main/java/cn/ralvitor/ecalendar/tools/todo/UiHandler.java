package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TodoItem;

import java.util.Collections;

/**
 * Today's todo screen on the main thread: 0 show the lists, 2 apply a saved change (arg1 0 add,
 * 1 done state, 2 status, 3 delete; arg2 the value), 4 a shared change is done, 5 one is pending,
 * 6 a sub-task changed.
 */
final class UiHandler extends Handler {
	final MainTodayTodoActivity activity;

	UiHandler(MainTodayTodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.adapter == null) {
				activity.adapter = new TodoAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
				activity.listView.expandGroup(i);
			}
			boolean empty = activity.todoItems.isEmpty() && activity.doneItems.isEmpty();
			activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			break;
		case 2:
			TodoItem item = (TodoItem) msg.obj;
			if (msg.arg1 == 0) {
				activity.todoItems.add(0, item);
				activity.inputEdit.setText("");
			} else if (msg.arg1 == 1) {
				activity.todoItems.remove(item);
				activity.doneItems.remove(item);
				if (item.isDone == 0) {
					activity.todoItems.add(item);
					Collections.sort(activity.todoItems, activity.itemComparator);
				} else {
					activity.doneItems.add(item);
					Collections.sort(activity.doneItems, activity.itemComparator);
				}
			} else if (msg.arg1 == 3) {
				activity.todoItems.remove(item);
				activity.doneItems.remove(item);
			}
			activity.setResult(Activity.RESULT_OK);
			sendEmptyMessage(0);
			break;
		case 4:
			activity.isPending = false;
			activity.isRefreshing = false;
			break;
		case 5:
			activity.isRefreshing = true;
			break;
		case 6:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
