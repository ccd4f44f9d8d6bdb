package cn.ralvitor.ecalendar;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of MainAddActivity's close run: hides the items and fades the overlay out; the fade's own
 * listener then closes the screen.
 */
final class CloseAnimationListener implements Animation.AnimationListener {
  final MainAddActivity activity;

  CloseAnimationListener(MainAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    for (int i = 0; i < activity.menuItems.length; i++) {
      activity.menuItems[i].setVisibility(View.INVISIBLE);
    }
    activity.menuExpanded = false;
    activity.overlayLayout.startAnimation(activity.fadeOutAnimation);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
