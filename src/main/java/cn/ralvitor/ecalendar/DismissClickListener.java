package cn.ralvitor.ecalendar;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener
  implements View.OnClickListener
{
  final TimeMasterActivity timeMaster;
  
  DismissClickListener(TimeMasterActivity timeMaster)
  {
    this.timeMaster = timeMaster;
  }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    // VdsAgent records the click for GrowingIO first. The banner is then hidden.
    VdsAgent.onClick(this, view);
    this.timeMaster.bannerLayout.setVisibility(View.GONE);
  }
}
