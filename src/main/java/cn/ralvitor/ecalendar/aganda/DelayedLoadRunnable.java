package cn.ralvitor.ecalendar.aganda;

/**
 * Starts the first month load of RecordPastActivity after its views are laid out.
 */
final class DelayedLoadRunnable implements Runnable {
    final RecordPastActivity activity;

    DelayedLoadRunnable(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadCurrentMonth();
    }
}
