package cn.ralvitor.ecalendar;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener
  implements View.OnClickListener
{
  final TimeMasterActivity timeMaster;
  
  DismissClickListener(TimeMasterActivity paramTimeMasterActivity)
  {
    this.timeMaster = paramTimeMasterActivity;
  }
  
  @Override
  @Instrumented
  public final void onClick(View paramView)
  {
    // VdsAgent records the click for GrowingIO first. The banner is then hidden.
    VdsAgent.onClick(this, paramView);
    this.timeMaster.bannerLayout.setVisibility(View.GONE);
  }
}
