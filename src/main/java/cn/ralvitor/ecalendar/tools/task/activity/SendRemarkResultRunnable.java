/*
 * Tells the user why a remark send failed, then puts that remark's row back into a retry state. A
 * null response shows the network error. Status 2001 shows task_deleted_by_owner and the
 * not-exists dialog. Any other status shows remark_send_failed. The retry icon gets a
 * RetrySendClickListener that holds this runnable, so the listener can reach the remark and the
 * activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class SendRemarkResultRunnable implements Runnable {
	final SendRemarkCallback outer;
	final SendRemarkRespBean response;
	final RemarkFullBean remark;

	SendRemarkResultRunnable(SendRemarkCallback outer, SendRemarkRespBean response, RemarkFullBean remark) {
this.outer = outer;		this.response = response;
		this.remark = remark;	}

	@Override
	public final void run() {
		if (response != null) {
			if (response.status == 2001) {
				CalendarUtils.showToast(outer.activity.appContext, R.string.task_deleted_by_owner);
				outer.activity.showNotExistsDialog();
			} else {
				CalendarUtils.showToast(outer.activity.appContext, R.string.remark_send_failed);
			}
		} else {
			CalendarUtils.showToast(outer.activity.appContext, R.string.network_error_retry);
		}
		// A row that is off screen has no view with this tag, so child is null and the next lookup
		// throws; the exception is only logged.
		try {
			RelativeLayout child = (RelativeLayout) outer.activity.remarkListView.findViewWithTag(remark.getUniTag());
			ProgressBar bar = (ProgressBar) child.findViewById(R.id.pb_sending);
			ImageView retry = (ImageView) child.findViewById(R.id.iv_resend);
			retry.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
			retry.setOnClickListener(new RetrySendClickListener(this, retry, bar));
		} catch (Exception e) {
			MLog.e("reset fail" + e.getMessage());
		}
	}
}
