package cn.ralvitor.ecalendar.ui.picker;

/**
 * Turns DatePickerDialog back to its list page after a date was confirmed on the wheel page, so
 * the next show starts on the list.
 */
final class ConfirmRunnable implements Runnable {
    final DatePickerDialog owner;

    ConfirmRunnable(DatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DatePickerDialog.showPreviousPage(owner);
    }
}
