package cn.ralvitor.ecalendar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SplashAdListener
  extends AnimatorListenerAdapter
{
  final SplashActivity activity;
  
  SplashAdListener(SplashActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onAnimationStart(Animator parama_2) {}
  
  @Override
  public final void onAnimationEnd(Animator parama_2)
  {
    // Opens the main activity once onCreate has finished; either way the animation is marked
    // done, so an onCreate still to come does the jump.
    if (this.activity.created) {
      this.activity.startMainActivity();
    }
    this.activity.animationDone = true;
  }
  
  @Override
  public final void onAnimationCancel(Animator animator) {}
}
