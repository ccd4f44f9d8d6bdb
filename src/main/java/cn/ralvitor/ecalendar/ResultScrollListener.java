package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/**
 * Loads SearchAllDataActivity's next page when the list is scrolled to its end and more rows
 * are there.
 */
final class ResultScrollListener implements AbsListView.OnScrollListener {
   final SearchAllDataActivity activity;

   ResultScrollListener(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if (activity.hasMore && !activity.isLoading && totalItemCount > 0
            && firstVisibleItem + visibleItemCount >= totalItemCount) {
         activity.isLoading = true;
         new Thread(new SearchTask(activity, activity.keyword.toString(), activity.pageIndex + 1)).start();
      }
   }
}
