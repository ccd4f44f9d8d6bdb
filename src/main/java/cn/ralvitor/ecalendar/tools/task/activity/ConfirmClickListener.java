/*
 * Click handler for the confirmation bubble raised by ReminderDismissListener. It reports the
 * click to VdsAgent, opens the members page through the outer listener's activity, then dismisses
 * the bubble.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmClickListener implements View.OnClickListener {
    ConfirmClickListener(ReminderDismissListener reminderDismissListener, BubblePopup dialog) {
        this.outer = reminderDismissListener;
        this.dialog = dialog;
    }

    final ReminderDismissListener outer;
    final BubblePopup dialog;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.outer.activity.openMembersPage();
        this.dialog.dismiss();
    }
}
