package cn.ralvitor.ecalendar.tools.todo;

import android.view.KeyEvent;
import android.view.View;

final class TodoKeyListener implements View.OnKeyListener {
	final TodoListView owner;

	TodoKeyListener(TodoListView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up adds, so one Enter press adds one item rather than two.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
        	this.owner.addItemFromInput();
        	return true;
        }
		return false;
	}
}
