package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Shows a page of ShowNotSyncDataActivity's rows (message 4, page in arg1, rows in obj); the
 * first page replaces the list, and the loading footer stays while more pages are there.
 */
final class NotSyncHandler extends Handler {
  final ShowNotSyncDataActivity activity;

  NotSyncHandler(ShowNotSyncDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what != 4) {
      return;
    }
    if (msg.arg1 == activity.loadOneType) {
      activity.dataList.clear();
    }
    activity.dataList.addAll((ArrayList) msg.obj);
    activity.loadedCount = activity.dataList.size();
    activity.listView.removeFooterView(activity.footerView);
    if (activity.hasMore) {
      activity.listView.addFooterView(activity.footerView);
    }
    activity.adapter.notifyDataSetChanged();
  }
}
