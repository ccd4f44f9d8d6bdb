/*
 * Counts down in one-second ticks after an SMS code is sent, keeping the send button disabled and
 * labelled with the seconds left. When time runs out it re-enables that button with the resend
 * label and makes the submit button clickable.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.CountDownTimer;

import cn.ralvitor.ecalendar.R;

final class ResendCodeTimer extends CountDownTimer {

    final PhoneFirstActivity activity;

    public ResendCodeTimer(PhoneFirstActivity activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.smsButtonView.setText(activity.getString(R.string.reSendsms));
        activity.smsButtonView.setClickable(true);
        activity.smsButtonView.setEnabled(true);
        activity.submitButton.setClickable(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.smsButtonView.setClickable(false);
        activity.smsButtonView.setEnabled(false);
        // Integer division floors the remainder, so 59,400 ms left shows as 59 followed by the
        // suffix string.
        activity.smsButtonView.setText(millisUntilFinished / 1000 + activity.getString(R.string.rsendms));
    }
}
