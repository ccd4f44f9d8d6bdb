/*
 * Receives the outcome of sending a remark. onRemarkSent confirms success, hides the row's
 * progress and status icons, marks the remark list as not cached and counts the sent remark in
 * lastPriority. onRemarkSendResult moves the other outcome to the UI thread through
 * RemarkSendResultRunnable.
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

final class RemarkSendCallback implements SendRemarkListener {
    RemarkSendCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onRemarkSent(RemarkFullBean remark) {
        // The sent toast shows even if the row lookup below fails.
        CalendarUtils.showToast(this.activity.appContext, R.string.remark_sent);

        try {
            // Rows are found by the remark's unique tag, and a row that is not found is skipped.
            // Any exception in this block is swallowed, which also skips the counter update.
            RelativeLayout remarkBean = (RelativeLayout) this.activity.expandableList.findViewWithTag(remark.getUniTag());
            if (remarkBean != null) {
                ProgressBar progress = (ProgressBar) remarkBean.findViewById(R.id.progress);
                ImageView info = (ImageView) remarkBean.findViewById(R.id.info);
                info.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
            this.activity.remarkList.isCache = false;
            // A value of -1 goes straight to 1 rather than 0, so the first sent remark yields 1;
            // otherwise the counter grows by one.
            if (this.activity.lastPriority == -1) {
                this.activity.lastPriority = 1;
            } else {
                this.activity.lastPriority++;
            }
        } catch (final Exception e) {
        }

    }

    @Override
    public final void onRemarkSendResult(final SendRemarkRespBean response, final RemarkFullBean remark) {
        // The result is posted to the UI thread because the runnable changes views and shows
        // toasts.
        this.activity.activity.runOnUiThread(new RemarkSendResultRunnable(this, response, remark));
    }
}
