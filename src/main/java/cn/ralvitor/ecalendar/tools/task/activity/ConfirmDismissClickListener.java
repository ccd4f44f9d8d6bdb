/*
 * Click handler for the confirmation bubble raised by ActivityDismissListener. It reports the
 * click, opens the members page through that listener's activity, then dismisses the bubble.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmDismissClickListener implements View.OnClickListener {
    ConfirmDismissClickListener(ActivityDismissListener activityDismissListener, BubblePopup dialog) {
        this.outer = activityDismissListener;
        this.dialog = dialog;
    }

    final ActivityDismissListener outer;
    final BubblePopup dialog;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.outer.activity.openMembersPage();
        this.dialog.dismiss();
    }
}
