/*
 * Main-thread handler for the first phone-binding screen, receiving numbered messages from the
 * background threads and status callbacks. Code 0 shows the progress dialog, and code 3 reports an
 * SMS code request, starting the resend timer on success. Code 4 reports code verification and, on
 * success, moves to PhoneSecondActivity with the phone, entry type, entered code and area code.
 * Code 5 shows a toast and the bind-failure notice, and code 2 toasts the content and closes the
 * screen when arg1 is 1000. All messages are dropped once the activity is finishing.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import im.ecloud.ecalendar.R;

final class FirstHandler extends Handler {
    final PhoneFirstActivity activity;

    FirstHandler(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!( this.activity.activity.isFinishing())) {
            String result;
            String content;
            switch (msg.what) {
                case 0:
                    // Guarded so repeated code 0 messages do not call show on a dialog that is
                    // already visible.
                    if (!( this.activity.progressDialog.isShowing())) {
                        this.activity.progressDialog.show();
                        return;
                    }
                    return;
                case 2:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    CalendarUtils.showToast(this.activity.appContext, msg.getData().getString("content"));
                    if (msg.arg1 == 1000) {
                        this.activity.finish();
                        return;
                    }
                    return;
                case 3:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    // Senders put "status" only on success, so a missing key reads as null and
                    // takes the failure path.
                    result = msg.getData().getString("status");
                    content = msg.getData().getString("content");
                    if ("1000".equals(result)) {
                        CalendarUtils.showToast(this.activity.getApplicationContext(), content);
                        // The timer is kept in resendTimer so a later failed verification in code
                        // 4 can stop it.
                        this.activity.resendTimer = new ResendCodeTimer(this.activity, StoragePaths.VERIFY_CODE_COUNTDOWN);
                        this.activity.resendTimer.start();
                        return;
                    }
                    CalendarUtils.showToast(this.activity.getApplicationContext(), content);
                    this.activity.smsButtonView.setClickable(true);
                    this.activity.smsButtonView.setText(this.activity.getString(R.string.get_code));
                    return;
                case 4:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    result = msg.getData().getString("status");
                    content = msg.getData().getString("content");
                    // FirstVerifyCodeThread sends status 1000 here only when needsCheck is set;
                    // failures arrive with 1005 and an error text.
                    if ("1000".equals(result)) {
                        Intent intent = new Intent(this.activity.activity, PhoneSecondActivity.class);
                        intent.putExtra(PhoneFirstActivity.EXTRA_PHONE, this.activity.getPhone());
                        intent.putExtra(PhoneFirstActivity.EXTRA_FROM_TYPE, this.activity.fromType);
                        // The code is read again from the edit box at this point; the message does
                        // not carry it.
                        intent.putExtra(PhoneSecondActivity.EXTRA_VERIFY_CODE, this.activity.codeEdit.getText().toString().trim());
                        intent.putExtra("areacode", this.activity.areaCodeView.getText().toString().trim());
                        this.activity.startActivity(intent);
                        this.activity.activity.finish();
                        return;
                    }
                    CalendarUtils.showToast(this.activity.appContext, content);
                    // On a failed check the countdown is cancelled and onFinish is called by hand,
                    // because cancel alone does not call it; this makes the finish handling run at
                    // once.
                    if (this.activity.resendTimer != null) {
                        this.activity.resendTimer.cancel();
                        this.activity.resendTimer.onFinish();
                        return;
                    }
                    return;
                case 5:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    CalendarUtils.showToast(this.activity.appContext, msg.getData().getString("content"));
                    BindFailNoticeActivity.start(this.activity.activity, 3);
                    return;
                default:
                    return;
            }
        }
    }
}
