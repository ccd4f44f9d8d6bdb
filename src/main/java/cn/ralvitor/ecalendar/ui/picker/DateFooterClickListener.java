package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Turns to the date wheel page when the footer with the date is tapped.
 */
final class DateFooterClickListener implements View.OnClickListener {
    final DatePickerDialog owner;

    DateFooterClickListener(DatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        DatePickerDialog.showNextPage(owner);
    }
}
