package cn.ralvitor.ecalendar.tools.search.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.TodoBean;

/** The check box of a todo row: flips the todo's done state. */
final class TodoCheckListener implements View.OnClickListener {
    final TodoItemBinder binder;
    final BaseAdapter adapter;
    final TodoBean todo;

    TodoCheckListener(TodoItemBinder binder, BaseAdapter adapter, TodoBean todo) {
        this.binder = binder;
        this.adapter = adapter;
        this.todo = todo;
    }

    @Override
    public final void onClick(View view) {
        TodoItemBinder.toggleTodoState(binder, view, adapter, todo);
    }
}
