/*
 * Countdown that, once a second, locks the activity's send-code button and shows the remaining
 * seconds on it. When time runs out it restores that button and the login button; the handler
 * creates and starts it after a code is sent.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.CountDownTimer;
import im.ecloud.ecalendar.R;

final class FastLoginCountDownTimer extends CountDownTimer {
    final PhoneFastLoginActivity activity;

    public FastLoginCountDownTimer(PhoneFastLoginActivity activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
        this.activity.sendCodeView.setClickable(false);
        this.activity.sendCodeView.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows as 59.
        this.activity.sendCodeView.setText((l / 1000) + this.activity.getString(R.string.seconds_suffix));
    }

    @Override
    public void onFinish() {
        this.activity.sendCodeView.setText(this.activity.getString(R.string.get_code));
        this.activity.sendCodeView.setClickable(true);
        this.activity.sendCodeView.setEnabled(true);
        this.activity.loginButton.setClickable(true);
    }
}
