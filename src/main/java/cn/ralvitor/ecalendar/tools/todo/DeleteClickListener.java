package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.TodoItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteClickListener implements View.OnClickListener {
	final TodoListView owner;
	final TodoItem item;

	DeleteClickListener(TodoListView owner, TodoItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Op 3 removes an unsynced item or marks a synced one deleted, then the shared dialog is
		// dismissed.
		this.owner.saveItem(this.item, 3, 0);
		this.owner.dialog.dismiss();
	}
}
