/*
 * Routes clicks from the reminder screen's three controls to the matching NoticeRemindActivity
 * action: snooze, remind tomorrow, or dismiss. The click is reported to VdsAgent before dispatch,
 * and a view that matches none of the three does nothing.
 */
package cn.ralvitor.ecalendar.service;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ButtonClickListener implements View.OnClickListener {
    final NoticeRemindActivity activity;

    ButtonClickListener(NoticeRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views are matched by reference, so only the exact instances held by the activity trigger
        // an action.
        if (v == this.activity.snoozeButton) {
            NoticeRemindActivity.snoozeNotice(this.activity);
        } else if (v == this.activity.cancelButton) {
            NoticeRemindActivity.remindTomorrow(this.activity);
        } else if (v == this.activity.dismissView) {
            this.activity.dismissNotice();
        }
    }
}
