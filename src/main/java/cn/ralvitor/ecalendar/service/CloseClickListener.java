/*
 * Handles a tap that closes the reminder screen. It first opens the reminder's target through
 * EventActionHandler, which chooses it by the notice's type, and then finishes the activity.
 */
package cn.ralvitor.ecalendar.service;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.manager.EventActionHandler;

final class CloseClickListener implements View.OnClickListener {
    final NoticeRemindActivity activity;

    CloseClickListener(NoticeRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        new EventActionHandler(this.activity.activityRef).openByType(this.activity.noticeInfo);
        // Finishing comes after openByType, which was given activityRef as its context.
        this.activity.activityRef.finish();
    }
}
