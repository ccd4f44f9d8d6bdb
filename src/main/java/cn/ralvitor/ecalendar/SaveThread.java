/*
 * Saves the given content as a calendar event on a background thread. Message 1 asks the handler
 * to show the loading view first, and the result, null on failure, is posted to SaveResultRunnable
 * on the handler's thread.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.EventSaver;

final class SaveThread
  extends Thread
{
  final WebViewActivity activity;
  final Context context;
  final String content;
  
  SaveThread(WebViewActivity activity, Context context, String content)
  {
    this.activity = activity;
    this.context = context;
    this.content = content;
  }
  
  @Override
  public final void run()
  {
    this.activity.handler.sendEmptyMessage(1);
    CalendarEvent calendarEvent = new EventSaver().save(this.context, this.content);
    this.activity.handler.post(new SaveResultRunnable(this, calendarEvent));
  }
}
