package cn.ralvitor.ecalendar;

import android.view.animation.Animation;

/**
 * End of a MainAddActivity run that leaves the menu idle: after the open run the menu is expanded,
 * after the tapped item's grow-and-fade it is not.
 */
final class OpenAnimationListener implements Animation.AnimationListener {
  final MainAddActivity activity;
  final boolean expanded;

  OpenAnimationListener(MainAddActivity activity, boolean expanded) {
    this.activity = activity;
    this.expanded = expanded;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.animating = false;
    activity.menuExpanded = expanded;
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
