package cn.ralvitor.ecalendar.mainmyday;

/** Loads the groups with the loading view shown (msgStart, then msgSuccess with the list). */
final class LoadThread extends Thread {
    final LifeManageActivity activity;
    final String count;
    final int nextCycle;

    LoadThread(LifeManageActivity activity, String count, int nextCycle) {
        this.activity = activity;
        this.count = count;
        this.nextCycle = nextCycle;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(activity.msgStart);
        activity.handler.obtainMessage(activity.msgSuccess, RefreshThread.readGroups(activity)).sendToTarget();
    }
}
