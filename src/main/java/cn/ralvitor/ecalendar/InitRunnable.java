package cn.ralvitor.ecalendar;

import android.content.Context;

/**
 * LoadingActivity's start-up work off the main thread: imports the built-in festivals and runs
 * the version upgrade (not on the very first run, which has nothing to upgrade), then tells the
 * handler to move on.
 */
final class InitRunnable implements Runnable {
  final LoadingActivity activity;

  InitRunnable(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    boolean firstIn = activity.getSharedPreferences("mySP", Context.MODE_PRIVATE).getBoolean("isEcalendar3.4.0FirstIn", true);
    LoadingActivity.initData(activity, activity.getApplicationContext(), !firstIn);
    activity.handler.sendEmptyMessage(0);
  }
}
