/*
 * Positive-button handler of the "already registered" dialog. It refills both fields from the
 * activity's saved email and password, then retries as a login on EmailLoginThread if the network
 * is up, or shows register_error otherwise.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RetryClickListener implements View.OnClickListener {
    final EmailRegistHandler handler;

    RetryClickListener(EmailRegistHandler handler) {
        this.handler = handler;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        handler.activity.emailEdit.setText(handler.activity.email);
        handler.activity.passwordEdit.setText(handler.activity.password);
        EmailRegistActivity activity = handler.activity;
        // Without a network, no thread is started and the loading view is left untouched.
        if (CalendarUtils.isNetworkAvailable(activity.appContext)) {
            new EmailLoginThread(activity, activity.email, activity.password).start();
        } else {
            CalendarUtils.showToast(activity, R.string.register_error);
        }
    }
}
