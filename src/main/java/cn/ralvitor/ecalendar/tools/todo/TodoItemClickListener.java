package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.TodoItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TodoItemClickListener implements AdapterView.OnItemClickListener {
	final TodoListView owner;

	TodoItemClickListener(TodoListView owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		VdsAgent.onItemClick(this, adapterView, view, position, id);
		if (this.owner.adapter.getItemViewType(position) == 1 || this.owner.editLocked) {
			return;
		}
		// done items start one row after the pending ones
		int offset = this.owner.pendingItems.size();
		TodoItem item;
		// With 3 pending items, position 5 maps to doneItems index 5 - 3 - 1 = 1.
		if (position > offset) {
			item = this.owner.doneItems.get(position - offset - 1);
		} else {
			item = this.owner.pendingItems.get(position);
		}
		
		Intent intent = new Intent(this.owner.activity, AddEditTodoActivity.class);
		intent.putExtra("id", item.id);
		intent.putExtra("sub_catid", item.subCatId);
		// Starting from the owner's activity sends the result to that activity's onActivityResult.
		owner.activity.startActivityForResult(intent, 3);
	}
}
