package cn.ralvitor.ecalendar.service;

/**
 * Back on the alarm screen: lets the back key through from now on and snoozes as a tap would.
 */
final class BackPressedListener implements Runnable {
    final AlarmRemindFgmActivity activity;

    BackPressedListener(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlarmRemindFgmActivity.setBackPressed(this.activity);
        this.activity.dismissController.snooze();
    }
}
