/*
 * Simpler account-status callback for the first binding screen. A reply with status 1000 and a
 * bind_accounts_status of 0 goes on to request an SMS code with the encrypted phone, and every
 * other outcome shows a toast. Every path except the code request dismisses the progress dialog
 * and makes the SMS button clickable again.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import im.ecloud.ecalendar.R;

final class FirstSimpleStatusCallback implements PushAliasListener {
    final PhoneFirstActivity activity;

    FirstSimpleStatusCallback(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object t) {
        AccountStatusResultBean bean = (AccountStatusResultBean) t;
        // The server status must be 1000 before bind_accounts_status is read; any nonzero bind
        // status shows the already-bound toast.
        if (bean.status == 1000) {
            if (bean.data.bind_accounts_status == 0) {
                PhoneFirstActivity.requestCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1), this.activity.codeType);
                return;
            } else {
                CalendarUtils.showToast(this.activity.appContext, R.string.phone_already_bound);
            }
        } else {
            CalendarUtils.showToast(this.activity.appContext, R.string.network_error_retry);
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.smsButtonView.setClickable(true);
    }

    @Override
    public void onFail(Object t) {
        // A failure bean means the server did answer, so it gets the check-failed text rather than
        // the network one.
        if (t instanceof AccountStatusResultBean) {
            CalendarUtils.showToast(this.activity.appContext, R.string.account_check_failed);
        } else {
            CalendarUtils.showToast(this.activity.appContext, R.string.network_error_retry);
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.smsButtonView.setClickable(true);
    }
}
