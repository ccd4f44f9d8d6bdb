package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

/**
 * Shows the date of DatePickerDialog's wheel page in the footer whenever a wheel turns.
 */
final class DateWheelListener implements WheelChangeListener {
    final DatePickerDialog owner;

    DateWheelListener(DatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(int newValue) {
        if (owner.summaryText != null) {
            owner.summaryText.setText(owner.getDateText());
        }
    }
}
