package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

/**
 * SearchAllDataActivity's results on the main thread: 4 shows a loaded page (arg1; page 1
 * replaces the list), 2 shows the cleared list, typeNote and typeCalendar drop the deleted item
 * (obj).
 */
final class SearchHandler extends Handler {
   final SearchAllDataActivity activity;

   SearchHandler(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
      case 4:
         if (msg.arg1 == 1) {
            activity.resultItems.clear();
         }
         activity.resultItems.addAll(activity.matchedResults);
         activity.loadedCount = activity.resultItems.size();
         activity.resultList.removeFooterView(activity.footerView);
         if (activity.hasMore) {
            activity.resultList.addFooterView(activity.footerView);
         }
         activity.adapter.notifyDataSetChanged();
         SearchAllDataActivity.finishLoading(activity);
         break;
      case 2:
         activity.loadedCount = 0;
         activity.resultList.removeFooterView(activity.footerView);
         activity.adapter.notifyDataSetChanged();
         break;
      case 1:
      case 3:
         activity.resultItems.remove(msg.obj);
         activity.loadedCount = activity.resultItems.size();
         activity.adapter.notifyDataSetChanged();
         break;
      default:
         break;
      }
   }
}
