package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeixinBindClickListener
  implements View.OnClickListener
{
  final TimeMasterActivity timeMaster;
  
  WeixinBindClickListener(TimeMasterActivity paramTimeMasterActivity)
  {
    this.timeMaster = paramTimeMasterActivity;
  }
  
  @Override
  @Instrumented
  public final void onClick(View paramView)
  {
    VdsAgent.onClick(this, paramView);
    Intent localIntent = new Intent(this.timeMaster.activity, PersonalCenterActivity.class);
    // PersonalCenterActivity is started with direct_weixin set to true. The banner is hidden after
    // the launch.
    localIntent.putExtra("direct_weixin", true);
    this.timeMaster.activity.startActivity(localIntent);
    this.timeMaster.bannerLayout.setVisibility(View.GONE);
  }
}
