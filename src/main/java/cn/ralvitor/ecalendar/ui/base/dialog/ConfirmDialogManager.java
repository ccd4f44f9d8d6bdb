/*
 * Builds one MessageDialog at construction with the note title, a confirmation message, and OK and
 * cancel buttons handled by ConfirmPositiveListener and ConfirmNegativeListener. showDialog shows
 * that same dialog, so repeated calls reuse it.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;
import im.ecloud.ecalendar.R;

public final class ConfirmDialogManager
{
  Context context;
  private MessageDialog dialog;
  
  public ConfirmDialogManager(Context context)
  {
    this.context = context;
    this.dialog = new MessageDialog(this.context);
    this.dialog.setTitle(R.string.dialog_note_title);
    this.dialog.setMessage(context.getString(R.string.confirm_dialog_message));
    this.dialog.setPositiveButton(context.getString(R.string.confirm_dialog_ok), new ConfirmPositiveListener(this));
    this.dialog.setNegativeButton(context.getString(R.string.confirm_dialog_cancel), new ConfirmNegativeListener(this));
  }
  
  public final void showDialog()
  {
    this.dialog.show();
  }
}
