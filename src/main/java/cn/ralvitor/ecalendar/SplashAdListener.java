package cn.ralvitor.ecalendar;

import com.b.a.a_2;
import com.b.a.b_2;

final class SplashAdListener
  implements b_2
{
  final SplashActivity activity;
  
  SplashAdListener(SplashActivity paramSplashActivity)
  {
    this.activity = paramSplashActivity;
  }
  
  @Override
  public final void a(a_2 parama_2) {}
  
  @Override
  public final void b(a_2 parama_2)
  {
    // Opens the main activity only when shouldStartMain is set. The splash is finished in either
    // case.
    if (this.activity.shouldStartMain) {
      this.activity.startMainActivity();
    }
    SplashActivity.finishSplash(this.activity);
  }
  
  @Override
  public final void a() {}
}
