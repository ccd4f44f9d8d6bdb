/*
 * Requests the soft keyboard for its InputDialog's input field; InputDialog.show runs it once from
 * a Timer after showing.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.TimerTask;

final class ShowKeyboardTask
  extends TimerTask
{
  final InputDialog dialog;
  
  ShowKeyboardTask(InputDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    CalendarUtils.showSoftInput(this.dialog.inputField);
  }
}
