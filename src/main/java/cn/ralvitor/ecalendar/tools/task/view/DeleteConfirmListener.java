package cn.ralvitor.ecalendar.tools.task.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * A participant confirms removing a shared task from the calendar: it is deleted here and the
 * screen closes.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    final TaskDetailView view;

    DeleteConfirmListener(TaskDetailView view) {
        this.view = view;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        view.deleteTask();
        view.activity.finish();
    }
}
