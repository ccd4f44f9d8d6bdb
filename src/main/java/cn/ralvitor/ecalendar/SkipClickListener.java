package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * Closes IntroduceActivity.
 */
final class SkipClickListener implements View.OnClickListener {
  final IntroduceActivity activity;

  SkipClickListener(IntroduceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
