/*
 * Receives the outcome of sending a remark. On success it shows a toast, hides that row's progress
 * bar and retry icon, clears isCache and raises selectedIndex. A failure result is handed to
 * SendRemarkResultRunnable on the UI thread.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.callback.SendRemarkListener;

final class SendRemarkCallback implements SendRemarkListener {
	final TaskDetailNewVisionActivity activity;

	SendRemarkCallback(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onRemarkSent(RemarkFullBean bean) {
		CalendarUtils.showToast(activity.appContext, R.string.remark_sent);
		// An exception from the view lookups also skips the isCache and selectedIndex updates that
		// follow it, and is dropped.
		try {
			// Finds the pending row by its unique tag; a row not on screen has nothing to hide.
			RelativeLayout child = (RelativeLayout) activity.remarkListView.findViewWithTag(bean.getUniTag());
			if (child != null) {
				ProgressBar bar = (ProgressBar) child.findViewById(R.id.pb_sending);
				ImageView retry = (ImageView) child.findViewById(R.id.iv_resend);
				retry.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);
			}
			activity.remarkList.isCache = false;
			// A value of -1 jumps straight to 1, not 0; any other value, for example 3, becomes 4.
			if (activity.selectedIndex == -1) {
				activity.selectedIndex = 1;
			} else {
				activity.selectedIndex++;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onRemarkSendResult(SendRemarkRespBean response, RemarkFullBean bean) {
		// Uses runOnUiThread because the runnable changes views, which Android allows only on the
		// UI thread.
		activity.activity.runOnUiThread(new SendRemarkResultRunnable(this, response, bean));
	}
}
