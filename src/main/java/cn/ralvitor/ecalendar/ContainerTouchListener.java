package cn.ralvitor.ecalendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on SearchAllDataActivity's result area hides the keyboard; the touch goes on.
 */
final class ContainerTouchListener implements View.OnTouchListener {
   final SearchAllDataActivity activity;

   ContainerTouchListener(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      return false;
   }
}
