package cn.ralvitor.ecalendar;

/**
 * Reads one page of ShowNotSyncDataActivity's unsynced rows off the main thread.
 */
final class DataLoadThread implements Runnable {
  final ShowNotSyncDataActivity activity;
  final int lineType;
  final int lineTypeTemp;
  final int pageIndex;

  DataLoadThread(ShowNotSyncDataActivity activity, int lineType, int lineTypeTemp, int pageIndex) {
    this.activity = activity;
    this.lineType = lineType;
    this.lineTypeTemp = lineTypeTemp;
    this.pageIndex = pageIndex;
  }

  @Override
  public final void run() {
    activity.loadData(activity.getApplicationContext(), lineType, lineTypeTemp, pageIndex);
  }
}
