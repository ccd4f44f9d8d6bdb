/*
 * Runs on the UI thread after onRemarkSendResult. It shows a toast for the cause, then turns the
 * remark's row into a retry state whose status icon resends the remark on click.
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

final class RemarkSendResultRunnable implements Runnable {
    RemarkSendResultRunnable(RemarkSendCallback remarkSendCallback, SendRemarkRespBean response, RemarkFullBean remark) {
        this.outer = remarkSendCallback;
        this.response = response;
        this.remark = remark;
    }

    final RemarkSendCallback outer;
    final SendRemarkRespBean response;
    final RemarkFullBean remark;

    @Override
    public final void run() {
        // A null response is reported as a missing network connection.
        if (response != null) {
            // Status 2001 shows the task-removed toast and calls clearDeletedTask; every other
            // status shows the generic send-failure toast.
            if (response.status == 2001) {
                CalendarUtils.showToast(outer.activity.appContext, R.string.state_task_removed);
                TaskDetailAndEditActivity.clearDeletedTask(outer.activity);
            } else {
                CalendarUtils.showToast(outer.activity.appContext, R.string.remark_send_failed);
            }
        } else {
            CalendarUtils.showToast(outer.activity.appContext, R.string.noconnectnet);
        }
        try {
            // If no row carries the tag, the lookup yields null and the resulting exception is
            // only logged, so no retry icon is set up.
            RelativeLayout remarkBean = (RelativeLayout) outer.activity.expandableList.findViewWithTag(remark.getUniTag());
            final ProgressBar progress = (ProgressBar) remarkBean.findViewById(R.id.progress);
            final ImageView info = (ImageView) remarkBean.findViewById(R.id.info);
            info.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            // The status icon becomes the retry trigger, keeping the failed remark and both views
            // for RetryClickListener.
            info.setOnClickListener(new RetryClickListener(this, info, progress));
        } catch (Exception e) {
            MLog.e("reset fail" + e.getMessage());
        }

    }
}
