package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.LoginGuideActivity;

/**
 * Last guide page: skip ends the guide; start opens the login, and GuideActivity ends the guide
 * when the login comes back with a token (request 1).
 */
final class GuideClickListener implements View.OnClickListener {
  final GuideActivity activity;

  GuideClickListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (v == activity.skipText) {
      activity.finishGuide();
    } else if (v == activity.startButton) {
      activity.startActivityForResult(new Intent(activity, LoginGuideActivity.class), 1);
    }
  }
}
