/*
 * Retry action on a failed remark's status icon. It resends the same remark for the task's sid
 * with the sender info, then hides the icon and shows the progress bar. It reaches the activity
 * through the RemarkSendResultRunnable and RemarkSendCallback that created it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RetryClickListener implements View.OnClickListener {
    RetryClickListener(RemarkSendResultRunnable remarkSendResultRunnable, ImageView info, ProgressBar progress) {
        this.outer = remarkSendResultRunnable;
        this.view = info;
        this.bar = progress;
    }

    final RemarkSendResultRunnable outer;
    final ImageView view;
    final ProgressBar bar;

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        outer.outer.activity.remarkLoader.sendRemark(outer.outer.activity.task.sid, outer.remark, outer.outer.activity.task.getSenderInfo(outer.outer.activity.appContext));
        this.view.setVisibility(View.GONE);
        this.bar.setVisibility(View.VISIBLE);

    }
}
