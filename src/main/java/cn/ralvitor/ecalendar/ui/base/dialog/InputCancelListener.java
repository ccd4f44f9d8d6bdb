/*
 * Cancel button handler for an InputDialog: it reports the click to VdsAgent, hides the soft
 * keyboard from the dialog's input field, then dismisses the dialog without calling its callback.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InputCancelListener
  implements View.OnClickListener
{
  final InputDialog dialog;
  
  InputCancelListener(InputDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    CalendarUtils.hideSoftInput(this.dialog.inputField);
    this.dialog.dismiss();
  }
}
