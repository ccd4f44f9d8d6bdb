/*
 * Resends a remark whose send failed. It reaches the activity through SendRemarkResultRunnable and
 * its SendRemarkCallback, sends the same remark again through remarkRequest, and then swaps the
 * retry icon for the progress bar.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RetrySendClickListener implements OnClickListener {
	final ImageView view;
	final ProgressBar bar;
	final SendRemarkResultRunnable outer;

	RetrySendClickListener(SendRemarkResultRunnable sendRemarkResultRunnable, ImageView view, ProgressBar progressBar) {
this.outer = sendRemarkResultRunnable;		this.view = view;		this.bar = progressBar;	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		outer.outer.activity.remarkRequest.sendRemark(outer.outer.activity.taskBean.sid, outer.remark, outer.outer.activity.taskBean.getOwnerUid(outer.outer.activity.appContext));
		// If the resend fails again, SendRemarkResultRunnable shows the icon again; onRemarkSent
		// hides both views.
		view.setVisibility(View.GONE);
		bar.setVisibility(View.VISIBLE);
	}
}
