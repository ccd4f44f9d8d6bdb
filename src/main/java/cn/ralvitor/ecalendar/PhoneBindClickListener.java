/*
 * Opens the phone entry screen in "TypeBind" mode with two empty string arguments, then hides the
 * banner; the click is first recorded for GrowingIO.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PhoneBindClickListener
  implements View.OnClickListener
{
  final TimeMasterActivity timeMaster;
  
  PhoneBindClickListener(TimeMasterActivity timeMaster)
  {
    this.timeMaster = timeMaster;
  }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    PhoneFirstActivity.launch(this.timeMaster.activity, "", "", "TypeBind");
    this.timeMaster.bannerLayout.setVisibility(View.GONE);
  }
}
