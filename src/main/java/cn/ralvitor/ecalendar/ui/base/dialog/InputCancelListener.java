package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel hides the keyboard and dismisses the dialog; it never calls the callback.
 */
final class InputCancelListener
  implements View.OnClickListener
{
  final InputDialog dialog;
  
  InputCancelListener(InputDialog paramInputDialog)
  {
    this.dialog = paramInputDialog;
  }
  
  @Override
  @Instrumented
  public final void onClick(View paramView)
  {
    VdsAgent.onClick(this, paramView);
    CalendarUtils.hideSoftInput(this.dialog.inputField);
    this.dialog.dismiss();
  }
}
