/*
 * Main-thread handler for QQTokenActivity reacting to numbered messages. Code 1 closes any open
 * dialogs and finishes with result -1, and code 2 shows a new wait dialog. Code 3 cancels the
 * loading dialog, code 4 finishes, and code 5 shows a short toast and then finishes. Messages are
 * ignored while the activity is finishing, and the base handler runs after each one.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;

final class QqTokenHandler extends Handler {
    final QQTokenActivity activity;

    QqTokenHandler(QQTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!( this.activity.isFinishing())) {
            Toast toast;
            if (msg.what == 1) {
                // Either dialog may be null or already hidden, so each is checked before cancel.
                if (!( this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                    this.activity.loadingDialog.cancel();
                }
                if (!( this.activity.waitDialog == null || !this.activity.waitDialog.isShowing())) {
                    this.activity.waitDialog.cancel();
                }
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
                this.activity.finish();
            } else if (msg.what == 5) {
                // Duration 0 is Toast.LENGTH_SHORT. Code 5 is what QqOpenIdFetcher sends on any
                // failed lookup.
                toast = Toast.makeText(this.activity, this.activity.getString(2131230803), 0);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                this.activity.finish();
            }
        }
        super.handleMessage(msg);
    }
}
