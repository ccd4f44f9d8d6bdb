/*
 * Keeps an OptionDialog's check-box drawable in step with AppSettings. Message code 1000 reads
 * settings.isOptionChecked and sets the checked or unchecked image on the dialog's iconView; any
 * other code is ignored.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Handler;
import android.os.Message;
import im.ecloud.ecalendar.R;

final class OptionDialogHandler
  extends Handler
{
  final OptionDialog owner;
  
  OptionDialogHandler(OptionDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    // refresh the toggle icon from the stored setting
    case 1000: 
      if (this.owner.settings.isOptionChecked()) {
        this.owner.iconView.setImageResource(R.drawable.check_box_checked);
        break;
      }
      this.owner.iconView.setImageResource(R.drawable.check_box_unchecked);
      break;
    default: 
      break;
    }
  }
}
