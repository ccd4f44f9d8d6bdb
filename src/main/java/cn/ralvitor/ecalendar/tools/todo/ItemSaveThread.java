package cn.ralvitor.ecalendar.tools.todo;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.SynService;

/**
 * Changes a todo of a shared category off the main thread: the change is written (flag 6, or 7
 * for a delete) and sent at once with the sync; then the screen shows it (message 2) and takes
 * input again (message 4).
 */
final class ItemSaveThread extends Thread {
	final MainTodayTodoActivity activity;
	final TodoItem item;
	final int action;
	final int value;

	ItemSaveThread(MainTodayTodoActivity activity, TodoItem item, int action, int value) {
		this.activity = activity;
		this.item = item;
		this.action = action;
		this.value = value;
	}

	@Override
	public void run() {
		NoteDbHelper db = NoteDbHelper.getInstance(activity);
		item.isSyn = 0;
		if (item.id == -1) {
			item.catId = activity.currentCatId;
			item.data = item.buildData();
			item.flag = 5;
			item.id = (int) db.insertTodo(item);
		} else {
			item.flag = 6;
			if (action == 1) {
				item.isDone = value;
				for (Object o : item.subTasks) {
					((SubTaskItem) o).isDone = value == 0 ? 0 : 1;
				}
			} else if (action == 2) {
				item.status = value;
			} else if (action == 3) {
				item.flag = 7;
			}
			if (action == 3) {
				if (TextUtils.isEmpty(item.sid)) {
					db.delete(item.id);
				} else {
					db.updateState(item.id, 7, 0);
				}
			} else {
				item.data = item.buildData();
				db.updateTodo(item);
			}
		}
		CalendarAlarmManager.getInstance(activity).notifyChanged(item.flag, item.id);
		SynService.requestSync(activity, item.id, true);
		Message msg = activity.uiHandler.obtainMessage(2, action, value, item);
		activity.uiHandler.sendMessage(msg);
		activity.uiHandler.sendEmptyMessage(4);
	}
}
