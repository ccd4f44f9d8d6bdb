package cn.ralvitor.ecalendar;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the overlay's fade-out in MainAddActivity: the menu is gone, the screen closes without
 * a transition.
 */
final class FadeInAnimationListener implements Animation.AnimationListener {
  final MainAddActivity activity;

  FadeInAnimationListener(MainAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.menuLayout.setVisibility(View.GONE);
    activity.animating = false;
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
