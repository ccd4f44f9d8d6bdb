package cn.ralvitor.ecalendar.tools.task.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Tapping the one-time state tip acts as a tap on the state icon it points at.
 */
final class TipClickListener implements View.OnClickListener {
    final TaskDetailView view;

    TipClickListener(TaskDetailView view) {
        this.view = view;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        view.stateIcon.performClick();
    }
}
