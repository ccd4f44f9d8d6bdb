/*
 * Main-thread handler for the phone fast-login screen: the request threads post numbered messages
 * here, and it updates the activity's views. Codes 0 and 1 show the loading dialog and the voice
 * code option. Code 3 reports a code request and starts a new countdown on success. Codes 4 and 5
 * report login success or failure, and code 2 shows a toast and may close the screen. Messages are
 * ignored once the activity is finishing, so late replies touch no views of a closing screen.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.SetPswActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;
import im.ecloud.ecalendar.R;

final class FastLoginHandler extends Handler {
    final PhoneFastLoginActivity activity;

    FastLoginHandler(PhoneFastLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String showTip;
        super.handleMessage(msg);
        if (!( this.activity.activity.isFinishing())) {
            switch (msg.what) {
                case 0:
                    this.activity.loadingDialog.show();
                    return;
                case 1:
                    this.activity.voiceCodeView.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.cancel();
                    }
                    CalendarUtils.showToast(this.activity.appContext, msg.getData().getString("content"));
                    // Only an arg1 of 1000, the same success status the threads check, closes the
                    // screen after the toast.
                    if (msg.arg1 == 1000) {
                        this.activity.finish();
                        return;
                    }
                    return;
                case 3:
                    if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.cancel();
                    }
                    // Senders put "status" in the bundle only on success, so a null here takes the
                    // failure path below.
                    String result = msg.getData().getString("status");
                    String content = msg.getData().getString("content");
                    if ("1000".equals(result)) {
                        CalendarUtils.showToast(this.activity.getApplicationContext(), content);
                        // Each success builds a new timer and stores it in requestTask, replacing
                        // the earlier reference.
                        this.activity.requestTask = new FastLoginCountDownTimer(this.activity, StoragePaths.VERIFY_CODE_COUNTDOWN);
                        this.activity.requestTask.start();
                        return;
                    }
                    CalendarUtils.showToast(this.activity.getApplicationContext(), content);
                    // On failure the button becomes clickable again and gets its original label
                    // back.
                    this.activity.sendCodeView.setClickable(true);
                    this.activity.sendCodeView.setText(this.activity.getString(R.string.get_code));
                    return;
                case 4:
                    CalendarUtils.showToast(this.activity.appContext, R.string.fast_login_success);
                    if (this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                    }
                    // RESULT_OK is set before finish so the calling screen receives it.
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.activity.finish();
                    // A passwordSet of 0 sends the user on to SetPswActivity right after this
                    // screen finishes.
                    if (this.activity.accountBean.passwordSet == 0) {
                        this.activity.startActivity(new Intent(this.activity.activity, SetPswActivity.class));
                        return;
                    }
                    return;
                case 5:
                    if (this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                    }
                    // accountBean can be null when login returned nothing, so -1 is passed as the
                    // status in that case.
                    showTip = LoginErrorMessages.getErrorMessage(this.activity.appContext, ErrorType.FAST_LOGIN, this.activity.accountBean != null ? this.activity.accountBean.status : -1, "");
                    CalendarUtils.showToast(this.activity.appContext, showTip);
                    return;
                default:
                    return;
            }
        }
    }
}
