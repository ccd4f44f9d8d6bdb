package cn.ralvitor.ecalendar;

import android.view.animation.Animation;

/**
 * End of the tapped item's grow-and-fade in MainAddActivity: the menu is no longer expanded and
 * the animation gate opens.
 */
final class ItemAnimationListener implements Animation.AnimationListener {
  final MainAddActivity activity;

  ItemAnimationListener(MainAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.animating = false;
    activity.menuExpanded = false;
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
