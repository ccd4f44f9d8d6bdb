package cn.ralvitor.ecalendar.ui.picker;

import android.app.Dialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Closes a picker dialog (DatePickerDialog, RemindBeforeDialog, ReminderDialog) on a tap outside its card.
 */
final class DismissClickListener implements View.OnClickListener {
    final Dialog owner;

    DismissClickListener(Dialog owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        owner.dismiss();
    }
}
