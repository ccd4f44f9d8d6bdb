package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Selects the repeat mode of a row (with its wheel or weekdays, or of the short list) when the row is not
 * selected yet.
 */
final class WheelRowClickListener implements View.OnClickListener {
    final DatePickerDialog owner;
    final WheelRow row;
    final int mode;
    WheelRowClickListener(DatePickerDialog owner, WheelRow row, int mode) {
        this.owner = owner;
        this.row = row;
        this.mode = mode;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (!(Boolean) row.checkIcon.getTag()) {
            DatePickerDialog.selectItem(owner, mode);
        }
    }
}
