/*
 * Main-thread handler for SinaTokenActivity driven by numbered messages. Code 1 closes the dialogs
 * and finishes with result -1, adding a toast when requestType is 1. Code 2 shows a wait dialog,
 * code 3 cancels the loading dialog, and code 4 dismisses both dialogs and finishes. Code 5 toasts
 * and finishes, and code 6 shares the stored message and images through ShareHelper. Nothing runs
 * once the activity is finishing.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;

final class SinaTokenHandler extends Handler {
    final SinaTokenActivity activity;

    SinaTokenHandler(SinaTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!( this.activity.isFinishing())) {
            Toast toast;
            ShareHelper shareHelper;
            if (msg.what == 1) {
                if (this.activity.requestType == 1) {
                    CalendarUtils.showToast(this.activity, 2131231772);
                }
                if (!( this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                    this.activity.loadingDialog.cancel();
                }
                if (!( this.activity.waitDialog == null || !this.activity.waitDialog.isShowing())) {
                    this.activity.waitDialog.cancel();
                }
                BindOauthHandler sinaAuthHolder = SinaTokenActivity.sinaAuthHolder;
                // -1 is Activity.RESULT_OK, set before finish so the calling screen receives it.
                this.activity.setResult(-1);
                this.activity.finish();
            } else if (msg.what == 2) {
                this.activity.waitDialog = new TipDialog(this.activity);
                this.activity.waitDialog.show();
            } else if (msg.what == 3) {
                if (!( this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                    this.activity.loadingDialog.cancel();
                }
            } else if (msg.what == 4) {
                if (!( this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                    this.activity.loadingDialog.dismiss();
                }
                if (!( this.activity.waitDialog == null || !this.activity.waitDialog.isShowing())) {
                    this.activity.waitDialog.dismiss();
                }
                this.activity.finish();
            } else if (msg.what == 5) {
                toast = Toast.makeText(this.activity, this.activity.getString(2131230803), 0);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                this.activity.finish();
            } else if (msg.what == 6) {
                // Code 6 reads the share text and the local and network image paths from the
                // static paramsMap, so they must be stored there before this message is sent.
                // SinaShareCallback receives the outcome of the share.
                shareHelper = ShareHelper.getInstance(this.activity);
                shareHelper.setListener(new SinaShareCallback(this));
                shareHelper.share(SinaTokenActivity.paramsMap.get("shareMsg"), "SINA", SinaTokenActivity.paramsMap.get("localImg"), SinaTokenActivity.paramsMap.get("netImg"), "");
                CalendarUtils.showToast(this.activity, 2131231705);
                // Returns early, so unlike the other codes this one skips super.handleMessage.
                return;
            }
        }
        super.handleMessage(msg);
    }
}
