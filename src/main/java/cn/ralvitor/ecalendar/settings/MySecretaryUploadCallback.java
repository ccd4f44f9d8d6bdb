/*
 * Reacts to one upload of the text in content. onStart shows the loading dialog. onSuccess sends
 * message 3004 carrying content, clears the input box and hides the keyboard. onFail shows a
 * toast. Both outcomes dismiss the dialog if it is showing.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.callback.UploadCallback;

final class MySecretaryUploadCallback
  implements UploadCallback
{
  final MySecretaryActivity activity;
  /**
   * Captured at construction, so clearing the input box on success does not change what message
   * 3004 carries.
   */
  final String content;

  MySecretaryUploadCallback(MySecretaryActivity activity, String content)
  {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public final void onStart()
  {
    this.activity.loadingDialog.show();
  }

  @Override
  public final void onSuccess(Object result)
  {
    Message message = this.activity.handler.obtainMessage(3004, this.content);
    this.activity.handler.sendMessage(message);
    this.activity.inputEdit.setText("");
    CalendarUtils.hideSoftInputFromWindow(this.activity.context, this.activity.inputEdit.getWindowToken());
    if (this.activity.loadingDialog.isShowing())
      this.activity.loadingDialog.dismiss();
  }

  @Override
  public final void onFail(Object error)
  {
    CalendarUtils.showToast(this.activity.context, "uploaderr");
    if (this.activity.loadingDialog.isShowing())
      this.activity.loadingDialog.dismiss();
  }
}
