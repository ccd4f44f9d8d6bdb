package cn.ralvitor.ecalendar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches SearchAllDataActivity's data again for every change of the keyword.
 */
final class SearchTextWatcher implements TextWatcher {
   final SearchAllDataActivity activity;

   SearchTextWatcher(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable s) {
      activity.keyword.setLength(0);
      activity.keyword.append(s.toString());
      activity.startSearch(activity.keyword.toString());
   }
}
