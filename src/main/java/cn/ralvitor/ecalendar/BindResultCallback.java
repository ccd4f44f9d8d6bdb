/*
 * Handles the server's answer to a bind request for account type 3. It updates the stored
 * nickname, bind flag and bind time, and the personal center's views. Every outcome dismisses the
 * progress dialog and posts a ResultEvent: code 1000 on success, -1 on failure.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bean.gson.BindResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bus.event.ResultEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;

final class BindResultCallback
  implements PushAliasListener
{
  final PersonalCenterActivity center;
  
  BindResultCallback(PersonalCenterActivity center)
  {
    this.center = center;
  }
  
  @Override
  public final void onStart() {}
  
  @Override
  public final void onSuccess(Object result)
  {
    if ((result instanceof BindResponseBean))
    {
      BindResponseBean bean = (BindResponseBean)result;
      PreferenceStore.getInstance(this.center.context).setNickName(bean.data.nickName);
    }
    // This is checked before setBound below, so the bind time is written only when the type-3 flag
    // was already set before this call.
    if (AppSettings.getInstance(this.center.context).isBound(3)) {
      AccountPrefs.getInstance(this.center.context).setBindTime(System.currentTimeMillis());
    }
    AppSettings.getInstance(this.center.context).setBound(true, 3);
    this.center.progressDialog.dismiss();
    CalendarUtils.showToast(this.center.context, R.string.bind_success);
    this.center.bindArrow.setVisibility(View.GONE);
    this.center.bindStatusText.setText(PreferenceStore.getInstance(this.center.context).getNickName());
    this.center.context.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED"));
    EventBus.getDefault().post(new ResultEvent(false, 1000));
  }
  
  @Override
  public final void onFail(Object result)
  {
    this.center.progressDialog.dismiss();
    // A null result means there was no server response, so only the network-error toast is shown.
    if (result != null)
    {
      RespStatusResultBean bean = (RespStatusResultBean)result;
      // Status 1015 on an account not yet bound opens the notice in mode 1. Status 1015 on a bound
      // account, or 1016, shows the mapped server message and opens mode 2. Any other status gets
      // no toast or notice, only the failure event.
      if ((!AppSettings.getInstance(this.center.context).isBound(3)) && (bean.status == 1015))
      {
        CalendarUtils.showToast(this.center.context, R.string.bind_failed_retry);
        BindFailNoticeActivity.start(this.center.activity, 1);
      }
      else if ((bean.status == 1015) || (bean.status == 1016))
      {
        CalendarUtils.showToast(this.center.context, LoginErrorMessages.getErrorMessage(this.center.context, ErrorType.BIND, bean.status, bean.desc));
        BindFailNoticeActivity.start(this.center.activity, 2);
      }
    }
    else
    {
      CalendarUtils.showToast(this.center.context, R.string.network_error_retry);
    }
    EventBus.getDefault().post(new ResultEvent(false, -1));
  }
}
