/*
 * Opens the personal center with the direct_weixin extra set to true, then hides the banner;
 * VdsAgent first records the click for GrowingIO.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeixinBindClickListener
  implements View.OnClickListener
{
  final TimeMasterActivity timeMaster;
  
  WeixinBindClickListener(TimeMasterActivity timeMaster)
  {
    this.timeMaster = timeMaster;
  }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    Intent intent = new Intent(this.timeMaster.activity, PersonalCenterActivity.class);
    intent.putExtra("direct_weixin", true);
    this.timeMaster.activity.startActivity(intent);
    this.timeMaster.bannerLayout.setVisibility(View.GONE);
  }
}
