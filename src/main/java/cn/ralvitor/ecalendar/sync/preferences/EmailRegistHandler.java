/*
 * Applies, on the thread that owns the activity, the numbered messages posted by
 * EmailRegistThread, EmailLoginThread and EmailRegistActivity. It turns each code into view
 * changes, toasts, saved account data or finishing the activity. Registration results arrive as
 * 1000, 1002, 1005 or 2, and a retried login's result arrives as 5 through the activity's
 * syncResult. Codes 0 and 1 show and hide the loading view. Codes 6 to 9 show or hide the clear
 * buttons.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

final class EmailRegistHandler extends Handler {
    final EmailRegistActivity activity;

    EmailRegistHandler(EmailRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                CalendarUtils.showToast((Context) activity, activity.appContext.getString(R.string.sync_error));
                break;
            // Message 5 follows EmailLoginThread. It always hides the loading view, then branches
            // on syncResult, which is null if the login returned nothing.
            case 5:
                activity.loadingView.setVisibility(View.GONE);
                if (activity.syncResult != null) {
                    // Code 1000 is a successful login. The email and the returned data are stored
                    // as the user token, and the activity closes with RESULT_OK.
                    if (activity.syncResult.code == 1000) {
                        activity.accountPrefs.setEmail(activity.email);
                        CalendarUtils.saveUserToken(activity.appContext, activity.syncResult.data);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else if (activity.syncResult.code == 1005) {
                        if (activity.syncResult.desc.equals("user-not-exist")) {
                            activity.emailEdit.setText("");
                            activity.emailEdit.requestFocus();
                            CalendarUtils.showToast(activity.appContext, R.string.account_not_exist);
                        } else {
                            activity.passwordEdit.setText("");
                            activity.passwordEdit.requestFocus();
                            CalendarUtils.showToast(activity.appContext, R.string.password_error);
                        }
                    } else {
                        CalendarUtils.showToast(activity.appContext, R.string.register_error);
                    }
                } else {
                    CalendarUtils.showToast(activity.appContext, R.string.register_error);
                }
                break;
            // Codes 8 and 9 show or hide the password clear button. Codes 6 and 7 do the same for
            // the email button. The hiding codes also move focus into the matching field.
            case 8:
                activity.clearPasswordButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                activity.clearPasswordButton.setVisibility(View.GONE);
                activity.passwordEdit.requestFocus();
                break;
            case 6:
                activity.clearEmailButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                activity.clearEmailButton.setVisibility(View.GONE);
                activity.emailEdit.requestFocus();
                break;
            // Registration succeeded. The thread has already saved the account, so this only
            // notifies the user, broadcasts the user change and marks the month for refresh before
            // closing with RESULT_OK.
            case 1000:
                CalendarUtils.showToast((Context) activity, activity.getString(R.string.state_userlogin_success));
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
                TimeMasterActivity.monthChanged = true;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1002:
                CalendarUtils.showToast((Context) activity, activity.appContext.getString(R.string.regist_failed));
                break;
            // The account already exists. A single MessageDialog is reused, and it is set up and
            // shown only when it is not already visible, so repeated 1005 messages do not stack
            // dialogs. Continue starts the login retry through RetryClickListener, and cancel just
            // dismisses.
            case 1005:
                if (activity.dialog == null || !activity.dialog.isShowing()) {
                    if (activity.dialog == null) {
                        activity.dialog = new MessageDialog(activity);
                    }
                    activity.dialog.setTitleText(activity.appContext.getString(R.string.areyouretry));
                    activity.dialog.setMessage(activity.appContext
                            .getString(R.string.account_registered_retry));
                    activity.dialog.setPositiveButton(activity.appContext.getString(R.string.continue_regist),
                            new RetryClickListener(this));
                    activity.dialog.setNegativeButton(activity.appContext.getString(R.string.cancel),
                            null);
                    activity.dialog.show();
                }
                break;
            default:
                break;
        }
    }
}
