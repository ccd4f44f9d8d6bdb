package cn.ralvitor.ecalendar.group;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Closes the option dialog of GroupMainActivity without acting.
 */
final class OptionNegativeListener implements View.OnClickListener {
    final GroupMainActivity activity;

    OptionNegativeListener(GroupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.dialog.dismiss();
    }
}
