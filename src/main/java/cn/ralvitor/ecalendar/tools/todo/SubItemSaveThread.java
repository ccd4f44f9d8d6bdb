package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.SynService;

/**
 * Checks or unchecks a sub-task of a shared todo off the main thread; the todo is done when all
 * its sub-tasks are. The change is written and sent at once with the sync; then the screen shows
 * it (messages 6 and 2) and takes input again (message 4).
 */
final class SubItemSaveThread extends Thread {
	final MainTodayTodoActivity activity;
	final TodoItem item;
	final int action;
	final SubTaskItem subItem;
	final int value;

	SubItemSaveThread(MainTodayTodoActivity activity, TodoItem item, int action, SubTaskItem subItem, int value) {
		this.activity = activity;
		this.item = item;
		this.action = action;
		this.subItem = subItem;
		this.value = value;
	}

	@Override
	public void run() {
		NoteDbHelper db = NoteDbHelper.getInstance(activity);
		int wasDone = item.isDone;
		item.flag = 6;
		item.isSyn = 0;
		if (action == 1) {
			subItem.isDone = value;
			int all = 1;
			for (Object o : item.subTasks) {
				all *= ((SubTaskItem) o).isDone;
			}
			item.isDone = subItem.isDone == 0 ? 0 : (all > 0 ? 1 : 0);
		}
		item.data = item.buildData();
		db.updateTodo(item);
		CalendarAlarmManager.getInstance(activity).notifyChanged(item.flag, item.id);
		SynService.requestSync(activity, item.id, true);
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(6, action, value, subItem));
		if (item.isDone != wasDone) {
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(2, 1, item.isDone, item));
		}
		activity.uiHandler.sendEmptyMessage(4);
	}
}
