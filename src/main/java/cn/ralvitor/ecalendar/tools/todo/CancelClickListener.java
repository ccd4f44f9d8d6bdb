package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dismisses the shared delete dialog without changing the item.
 */
final class CancelClickListener implements View.OnClickListener {
	final TodoListView owner;

	CancelClickListener(TodoListView owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		this.owner.dialog.dismiss();
	}
}
