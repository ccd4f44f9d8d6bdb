package cn.ralvitor.ecalendar.aganda;

/**
 * Posted when a load is done: shows the gathered items and ends the load.
 */
final class LoadRunnable implements Runnable {
    final RecordPastActivity activity;

    LoadRunnable(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showItems(activity.items);
        activity.onLoadEnd();
    }
}
