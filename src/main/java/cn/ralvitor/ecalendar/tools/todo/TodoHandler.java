/*
 * Applies the list's UI updates on the handler's looper, keyed by msg.what. Message 0 switches
 * between the list and the empty view and refreshes the adapter, 1 focuses the input field, and 5
 * shows the footer while editing is locked. Message 2 applies a saveItem result to the in-memory
 * lists: the item is in obj, the operation in arg1 and its value in arg2. After changing
 * pendingItems or doneItems it queues message 0 to redraw and sets RESULT_OK on the activity.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EventTag;
import cn.ralvitor.ecalendar.bean.TodoItem;

import java.util.Collections;

final class TodoHandler extends Handler {
	final TodoListView owner;

	TodoHandler(TodoListView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Each UI case checks contentView first and does nothing when it is null.
			if (this.owner.contentView != null) {
				if (this.owner.pendingItems.size() == 0
						&& this.owner.doneItems.size() == 0) {
					this.owner.listView.setVisibility(View.GONE);
					this.owner.emptyView.setVisibility(View.VISIBLE);
				} else {
					this.owner.listView.setVisibility(View.VISIBLE);
					this.owner.emptyView.setVisibility(View.GONE);
				}
				// The adapter is built on the first refresh and is only notified after that, so
				// later refreshes reuse it.
				if (this.owner.adapter == null) {
					this.owner.adapter = new TodoListAdapter(this.owner,
							(byte) 0);
					this.owner.listView.setAdapter(this.owner.adapter);
				} else {
					this.owner.adapter.notifyDataSetChanged();
				}
			}
			break;
		case 1:
			if (this.owner.contentView != null) {
				this.owner.inputField.requestFocus();
			}
			break;
		case 5:
			if (this.owner.contentView != null) {
				this.owner.footerView
						.setVisibility(this.owner.editLocked ? View.VISIBLE
								: View.GONE);
			}
			break;
		case 2:
			TodoItem item = (TodoItem) msg.obj;
			int op = msg.arg1;
			int value = msg.arg2;
			if (op == 0) {
				// A new item is put at the top of the pending list without sorting, so it stays
				// there until the next sort or reload.
				this.owner.pendingItems.add(0, item);
				this.owner.inputField.setText("");
				this.owner.handler.sendEmptyMessage(0);
				this.owner.handler.sendEmptyMessage(1);
				this.owner.activity.setResult(Activity.RESULT_OK);
			} else if (op == 1) {
				item.isDone = value;
				// Every tag's done state is set to match the item, the item moves to the other
				// list, and only the list it lands in is sorted again.
				if(item.isDone == 0) {
					for (EventTag tag : item.tags) {
						tag.isDone = 0;
					}
					this.owner.doneItems.remove(item);
					this.owner.pendingItems.add(item);
					Collections.sort(this.owner.pendingItems, this.owner.sortComparator);
				} else {
					for (EventTag tag : item.tags) {
						tag.isDone = 1;
					}
					this.owner.pendingItems.remove(item);
					this.owner.doneItems.add(item);
					Collections.sort(this.owner.doneItems, this.owner.sortComparator);
				}
				this.owner.handler.sendEmptyMessage(0);
				this.owner.activity.setResult(Activity.RESULT_OK);
			} else if (op == 2) {
				item.priority = value;
				// A priority change only reorders the list that already holds the item, which
				// isDone identifies.
				if(item.isDone != 0) {
					Collections.sort(this.owner.doneItems, this.owner.sortComparator);
				} else {
					Collections.sort(this.owner.pendingItems, this.owner.sortComparator);
				}
				this.owner.handler.sendEmptyMessage(0);
				this.owner.activity.setResult(Activity.RESULT_OK);
			} else if (op == 3) {
				// isDone tells which list holds the item, so it must still match the list at the
				// time of removal.
				if(item.isDone == 0) {
					this.owner.pendingItems.remove(item);
				} else {
					this.owner.doneItems.remove(item);
				}
				this.owner.handler.sendEmptyMessage(0);
				this.owner.activity.setResult(Activity.RESULT_OK);
			}
			break;
		default:
			break;
		}
	}
}
