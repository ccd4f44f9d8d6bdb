/*
 * Confirm button handler for an InputDialog: it passes non-empty input to the dialog's callback
 * and closes the dialog, or keeps the dialog open when the field is empty.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import im.ecloud.ecalendar.R;

final class InputConfirmListener
  implements View.OnClickListener
{
  final InputDialog dialog;
  
  InputConfirmListener(InputDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  @Instrumented
  public final void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    // The empty test uses the untrimmed text, so input of only spaces passes and the callback
    // receives an empty string after trim.
    if ((this.dialog.inputField.getText() != null) && (!this.dialog.inputField.getText().toString().equals("")))
    {
      CalendarUtils.hideSoftInput(this.dialog.inputField);
      this.dialog.callback.onInput(this.dialog.inputField.getText().toString().trim());
      this.dialog.dismiss();
      return;
    }
    // With allowEmpty set, an empty field does nothing and the dialog stays open.
    if (!this.dialog.allowEmpty) {
      this.dialog.inputField.setError(this.dialog.context.getString(R.string.input_empty_error));
    }
  }
}
