package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * Saves SearchAllDataActivity's last keyword in the search history, counting repeats.
 */
final class SearchHistorySaver extends Thread {
   final SearchAllDataActivity activity;
   final String keyword;

   SearchHistorySaver(SearchAllDataActivity activity, String keyword) {
      this.activity = activity;
      this.keyword = keyword;
   }

   @Override
   public final void run() {
      DBManager.open(activity.getApplicationContext()).insertToSearchHistory(keyword);
   }
}
