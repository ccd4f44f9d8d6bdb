/*
 * Handles one secretary list request. onStart shows the loading dialog, and onFail shows a retry
 * toast and dismisses that dialog. onSuccess appends the returned items to secretaryList, updates
 * lastTime and hasNext, and usually sends message 1001 with the refresh flag as obj. On a refresh,
 * a page whose newest item is no newer than the cached list sends nothing.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.SecretaryBean;
import cn.ralvitor.ecalendar.bean.gson.SecretaryResponseBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.callback.RequestCallback;

import com.google.gson.Gson;
import im.ecloud.ecalendar.R;

final class MySecretaryLoadCallback
  implements RequestCallback
{
  final MySecretaryActivity activity;
  /**
   * Set when the request reloads from the top; it is passed on as the obj of message 1001.
   */
  final boolean refresh;

  MySecretaryLoadCallback(MySecretaryActivity activity, boolean refresh)
  {
    this.activity = activity;
    this.refresh = refresh;
  }

  @Override
  public final void onFail()
  {
    CalendarUtils.showToast(this.activity.context, this.activity.getString(R.string.network_error_retry));
    if (this.activity.loadingDialog.isShowing())
      this.activity.loadingDialog.dismiss();
  }

  @Override
  public final void onSuccess(Object result)
  {
    SecretaryResponseBean response = (SecretaryResponseBean)result;
    boolean notifyHandler;
    if ((response.data.list != null) && (response.data.list.size() > 0))
    {
      this.activity.secretaryList.addAll(response.data.list);
      // lastTime becomes the time of the last item in the whole accumulated list, not just this
      // page.
      this.activity.lastTime = this.activity.secretaryList.get(-1 + this.activity.secretaryList.size()).time;
      if (this.refresh)
      {
        // Example: a cached first time of 100 and a new first time of 100 send no message, while
        // 120 sends one.
        if (this.activity.cachedList.size() > 0)
        {
          // Skip the update when nothing newer than the cached first item arrived
          if (response.data.list.get(0).time <= this.activity.cachedList.get(0).time)
            notifyHandler = false;
          else
            notifyHandler = true;
        }
        else
        {
          // With no cache yet, the returned page is saved as JSON through AppSettings.
          if (this.activity.secretaryList.size() > 0)
            AppSettings.getInstance(this.activity.context).saveSecretaryList(new Gson().toJson(response.data.list));
          notifyHandler = true;
        }
      }
      else
        notifyHandler = true;
    }
    else
      notifyHandler = true;
    // hasNext is updated on every success, including those that send no message.
    this.activity.hasNext = response.data.hasNext;
    if (notifyHandler)
    {
      Message message = this.activity.handler.obtainMessage(1001, Boolean.valueOf(this.refresh));
      this.activity.handler.sendMessage(message);
    }
  }

  @Override
  public final void onFinish()
  {
  }

  @Override
  public final void onStart()
  {
    this.activity.loadingDialog.show();
  }
}
