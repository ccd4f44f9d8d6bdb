/*
 * Callback for the account-status check on the first phone-binding screen; it decides from the
 * reply and the local login state whether to go on and request an SMS code. In debug builds only a
 * bind_accounts_status of 0 proceeds. Otherwise the activity's bindRules table is indexed by a row
 * taken from local state and a column taken from the server state. The chosen cell picks between
 * requesting the code and showing the bind-failure notice. Paths that request a code leave the
 * progress dialog up; every other path dismisses it and makes the SMS button clickable again.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import im.ecloud.ecalendar.R;

final class FirstAccountStatusCallback implements PushAliasListener {
    final PhoneFirstActivity activity;

    FirstAccountStatusCallback(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object t) {
        // Starts at 2, and keeps that value only when bind_accounts_status is 3 and
        // bind_accounts_type is 1.
        int xPosition = 2;
        AccountStatusResultBean bean = (AccountStatusResultBean) t;
        if (ApplicationManager.isDebug) {
            if (bean.data.bind_accounts_status == 0) {
                // The phone is encrypted with doTheEncrypt mode 1 before it goes into the code
                // request.
                PhoneFirstActivity.requestCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1), this.activity.codeType);
            } else {
                BindFailNoticeActivity.start(this.activity.activity, 3);
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.smsButtonView.setClickable(true);
            }
        } else {
            AccountPrefs accountPrefs = AccountPrefs.getInstance(this.activity.appContext);
            int yPosition;
            // Row: 0 when getLoginState is 0, 1 when isBound(3) is false, 2 when getBindState is
            // 1, else 3. The checks run in that order, so the first match wins.
            if (accountPrefs.getLoginState() == 0) {
                yPosition = 0;
            } else if (!( this.activity.statusChecker.isBound(3))) {
                yPosition = 1;
            } else if (accountPrefs.getBindState() == 1) {
                yPosition = 2;
            } else {
                yPosition = 3;
            }
            // Column: status 0 and any unlisted status map to 0, 1 maps to 1, and 3 maps to 2 or 3
            // by account type. For example, a logged-in user with isBound(3) true, bind state 1
            // and server status 3 of type 1 reads bindRules[2][2].
            if (bean.data.bind_accounts_status == 0) {
                xPosition = 0;
            } else if (bean.data.bind_accounts_status == 1) {
                xPosition = 1;
            } else if (bean.data.bind_accounts_status == 3) {
                if (bean.data.bind_accounts_type != 1) {
                    xPosition = 3;
                }
            } else {
                xPosition = 0;
            }
            MLog.e("yPosition:" + yPosition + " xPosition:" + xPosition + " status:" + this.activity.bindRules[yPosition][xPosition]);
            // the rule table decides whether this account may bind the phone
            if (yPosition == 3 && xPosition == 0) {
                // Row 3, column 0 bypasses the table: a WeixinLogin account only logs and falls
                // through to the dialog cleanup, while any other account requests the code.
                if (AccountPrefs.getInstance(this.activity.appContext).getLoginType().equals("WeixinLogin")) {
                    MLog.e("c1 账户 不能做任何切换");
                } else {
                    PhoneFirstActivity.requestCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1), this.activity.codeType);
                    return;
                }
            } else if (this.activity.bindRules[yPosition][xPosition] == 0 || (this.activity.bindRules[yPosition][xPosition] == -1 && ApplicationManager.isDebug)) {
                CalendarUtils.showToast(this.activity.appContext, R.string.account_cannot_switch);
                BindFailNoticeActivity.start(this.activity.activity, 3);
            } else if (this.activity.bindRules[yPosition][xPosition] == 1) {
                PhoneFirstActivity.requestCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1), this.activity.codeType);
                return;
            } else if (this.activity.bindRules[yPosition][xPosition] == -1) {
                CalendarUtils.showToast(this.activity.appContext, R.string.account_cannot_switch);
                BindFailNoticeActivity.start(this.activity.activity, 0);
            }
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.smsButtonView.setClickable(true);
        }
    }

    @Override
    public void onFail(Object t) {
        // A failure bean carries a server status; any other object is reported as a network error.
        if (t instanceof AccountStatusResultBean) {
            AccountStatusResultBean bean = (AccountStatusResultBean) t;
            // Status 1016 opens the bind-failure notice with type 3 instead of showing the generic
            // toast.
            if (bean.status == 1016) {
                MLog.e("异常账户，联系客服");
                BindFailNoticeActivity.start(this.activity.activity, 3);
            } else {
                CalendarUtils.showToast(this.activity.appContext, R.string.account_cannot_switch);
            }
        } else {
            CalendarUtils.showToast(this.activity.appContext, R.string.network_error_retry);
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.smsButtonView.setClickable(true);
    }
}
