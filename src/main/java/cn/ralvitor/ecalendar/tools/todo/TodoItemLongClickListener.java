package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.TodoItem;

final class TodoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final TodoListView owner;

	TodoItemLongClickListener(TodoListView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Returns true even when ignored, so the long press is always consumed.
		if ((this.owner.adapter.getItemViewType(position) == 1) || this.owner.editLocked) {
			return true;
		}
		int offset = this.owner.pendingItems.size();
        TodoItem item;
        // Same mapping as a click: with 3 pending items, position 4 maps to doneItems[0].
        if (position > offset) {
        	item = this.owner.doneItems.get(position - offset - 1);
        } else {
        	item = this.owner.pendingItems.get(position);
        }
        
        this.owner.showDeleteDialog(item);
        
		return true;
	}
}
