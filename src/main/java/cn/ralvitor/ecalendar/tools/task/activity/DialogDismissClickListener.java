/*
 * Click handler for a BubblePopup that reports the click, toggles the activity's priority menu and
 * then closes the bubble.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialogDismissClickListener implements View.OnClickListener {
    DialogDismissClickListener(TaskDetailAndEditActivity taskDetailAndEditActivity, BubblePopup dialog) {
        this.activity = taskDetailAndEditActivity;
        this.dialog = dialog;
    }

    final TaskDetailAndEditActivity activity;
    final BubblePopup dialog;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.activity.togglePriorityMenu();
        // The dismiss listener is cleared before dismiss so that no handler set on this bubble
        // runs for a close caused by this click.
        this.dialog.setOnDismissListener(null);
        this.dialog.dismiss();
    }
}
