package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Closes the dialog on a tap outside its card.
 */
final class DateRootClickListener implements View.OnClickListener {
    final DatePickerDialog owner;

    DateRootClickListener(DatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        owner.dismiss();
    }
}
