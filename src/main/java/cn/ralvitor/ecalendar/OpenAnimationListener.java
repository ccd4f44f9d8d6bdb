package cn.ralvitor.ecalendar;

import android.view.animation.Animation;

/**
 * End of MainAddActivity's open run: the menu is expanded and idle.
 */
final class OpenAnimationListener implements Animation.AnimationListener {
  final MainAddActivity activity;

  OpenAnimationListener(MainAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.animating = false;
    activity.menuExpanded = true;
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
