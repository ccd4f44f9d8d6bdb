/*
 * Runs on the WebView activity's handler after SaveThread finishes, where a null event means the
 * save failed. It hides the loading view and shows a one-button dialog reporting success or
 * failure. On success it also requests a sync and tells the alarm manager about the saved event's
 * data.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

final class SaveResultRunnable
  implements Runnable
{
  final SaveThread thread;
  final CalendarEvent event;
  
  SaveResultRunnable(SaveThread thread, CalendarEvent event)
  {
    this.thread = thread;
    this.event = event;
  }
  
  @Override
  public final void run()
  {
    // This hides the loading view that message 1 showed.
    this.thread.activity.loadingView.setVisibility(View.INVISIBLE);
    MessageDialog messageDialog = new MessageDialog(this.thread.activity);
    messageDialog.setTitle(R.string.dialog_note_title);
    messageDialog.setMessage("保存" + (this.event != null ? "成功" : "失败"));
    messageDialog.setNegativeButton(R.string.message_dialog_ok, null);
    messageDialog.show();
    if (this.event != null)
    {
      // Both calls need the saved event's id and fields, so they are skipped on failure.
      SynService.requestSync(this.thread.activity, this.event.id, false);
      CalendarAlarmManager.getInstance(this.thread.activity).notifyDataChanged(this.event.id, this.event.syncStatus, this.event.lineType, this.event.subType);
    }
  }
}
