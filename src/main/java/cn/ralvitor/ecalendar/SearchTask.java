package cn.ralvitor.ecalendar;

/**
 * Loads one page of SearchAllDataActivity's results for a keyword off the main thread; the
 * activity's handler shows them.
 */
final class SearchTask implements Runnable {
   final SearchAllDataActivity activity;
   final String key;
   final int page;

   SearchTask(SearchAllDataActivity activity, String key) {
      this(activity, key, 1);
   }

   SearchTask(SearchAllDataActivity activity, String key, int page) {
      this.activity = activity;
      this.key = key;
      this.page = page;
   }

   @Override
   public final void run() {
      activity.loadResults(activity, key, page);
   }
}
