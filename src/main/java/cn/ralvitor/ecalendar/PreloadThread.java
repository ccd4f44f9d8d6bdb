package cn.ralvitor.ecalendar;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.util.Calendar;

/**
 * Loads this month's days into the app's month cache while LoadingActivity is up, so the
 * calendar opens on ready data.
 */
final class PreloadThread extends Thread {
  final LoadingActivity activity;
  final Context context;

  PreloadThread(LoadingActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public final void run() {
    Calendar today = Calendar.getInstance();
    ApplicationManager.getInstance().getDataByMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
        new ApplicationManager.GetDataSuccessListener() {
        });
  }
}
