package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * SearchAllDataActivity's cancel button: closes the search without a transition.
 */
final class ButtonClickListener implements View.OnClickListener {
   final SearchAllDataActivity activity;

   ButtonClickListener(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.finish();
      activity.overridePendingTransition(0, 0);
   }
}
