package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * The checklist screen's row events: 1 the input row's text is committed as an item (obj the
 * row), 2 an item is opened in the item editor (request 3), 3 an item is removed, 4 the date
 * title is ready.
 */
class TodoHandler extends Handler {
	static final int MSG_COMMIT_INPUT = 1;
	static final int MSG_EDIT_ITEM = 2;
	static final int MSG_REMOVE_ITEM = 3;
	static final int MSG_DATE_READY = 4;

	private final TodoActivity activity;

	TodoHandler(TodoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_COMMIT_INPUT:
			TodoInputView input = (TodoInputView) msg.obj;
			String content = input.getContent();
			if (content.length() > 0) {
				activity.addCheckItem(input.isChecked(), content);
				input.setContent("");
				input.refresh();
			}
			break;
		case MSG_EDIT_ITEM:
			TodoItemView item = (TodoItemView) msg.obj;
			activity.editingItem = item;
			Intent intent = new Intent(activity, TodoEditActivity.class);
			intent.putExtra("content", item.getContent());
			activity.startActivityForResult(intent, 3);
			break;
		case MSG_REMOVE_ITEM:
			activity.removeItemView((TodoItemView) msg.obj);
			break;
		case MSG_DATE_READY:
			break;
		}
	}
}
