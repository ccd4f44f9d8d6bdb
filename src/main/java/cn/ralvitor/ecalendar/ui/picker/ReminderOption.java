package cn.ralvitor.ecalendar.ui.picker;

/**
 * One choice of ReminderDialog: checked state, advance in seconds (-1 for none) and its label.
 */
final class ReminderOption {
    final ReminderDialog owner;
    boolean checked;
    long seconds;
    String label = "";

    ReminderOption(ReminderDialog owner) {
        this.owner = owner;
    }
}
