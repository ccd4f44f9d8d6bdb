package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** "OK" in PreviewTaskActivity's delete dialog deletes the note. */
final class DeleteConfirmListener implements View.OnClickListener {
    final PreviewTaskActivity activity;

    DeleteConfirmListener(PreviewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.deleteNote();
    }
}
