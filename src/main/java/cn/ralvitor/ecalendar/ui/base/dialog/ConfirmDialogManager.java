package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;

/**
 * Builds one MessageDialog with a fixed title, message and two buttons. Every showDialog call
 * shows that same instance.
 */
public final class ConfirmDialogManager
{
  Context context;
  private MessageDialog dialog;
  
  public ConfirmDialogManager(Context context)
  {
    this.context = context;
    this.dialog = new MessageDialog(this.context);
    this.dialog.setTitle(2131231010);
    this.dialog.setMessage(context.getString(2131230854));
    this.dialog.setPositiveButton(context.getString(2131230853), new ConfirmPositiveListener(this));
    this.dialog.setNegativeButton(context.getString(2131230852), new ConfirmNegativeListener(this));
  }
  
  public final void showDialog()
  {
    this.dialog.show();
  }
}
