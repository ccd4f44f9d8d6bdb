/*
 * Decides from the server's account status whether a Weixin bind may go ahead. onSuccess turns the
 * local login and bind state into a row and the server's bind state into a column, then reads the
 * outcome from the activity's offsetTable. Values 0 and -1 open the failure notice in modes 2 and
 * 1, and 1 sends the bind request with the stored openid and access token. Failures dismiss a
 * showing progress dialog and post a ResultEvent with -1.
 */
package cn.ralvitor.ecalendar;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.bus.event.ResultEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;

final class BindStatusCallback
  implements PushAliasListener
{
  final PersonalCenterActivity center;
  
  BindStatusCallback(PersonalCenterActivity center)
  {
    this.center = center;
  }
  
  @Override
  public final void onStart() {}
  
  @Override
  public final void onSuccess(Object result)
  {
    boolean firstBind = false;
    AccountStatusResultBean bean = (AccountStatusResultBean)result;
    AccountPrefs accountPrefs = AccountPrefs.getInstance(this.center.context);
    // Row: local account state
    int i;
    // The order matters: a logged-out state (0) wins over bind state, and account type is only
    // checked once type 3 is bound locally.
    if (accountPrefs.getLoginState() == 0) {
      i = 0;
    } else if (!AppSettings.getInstance(this.center.context).isBound(3)) {
      i = 1;
    } else if (accountPrefs.getAccountType() == 1) {
      i = 2;
    } else {
      i = 3;
    }
    // Column: bind state reported by the server
    int j;
    // Unknown server statuses fall back to column 0, the same as status 0. Example: logged in, not
    // bound, server status 2 reads offsetTable[1][1].
    if (bean.data.bind_accounts_status == 0) {
      j = 0;
    } else if (bean.data.bind_accounts_status == 2) {
      j = 1;
    } else if (bean.data.bind_accounts_status == 3) {
      if (bean.data.bind_accounts_type == 1) {
        j = 2;
      } else {
        j = 3;
      }
    } else {
      j = 0;
    }
    MLog.e("yPosition:" + i + " xPosition:" + j + " status:" + this.center.offsetTable[i][j]);
    if (this.center.offsetTable[i][j] == 0)
    {
      BindFailNoticeActivity.start(this.center.activity, 2);
      EventBus.getDefault().post(new ResultEvent(false, -1));
      CalendarUtils.showToast(this.center.context, R.string.account_cannot_bind);
      if (this.center.progressDialog.isShowing()) {
        this.center.progressDialog.dismiss();
      }
    }
    else if (this.center.offsetTable[i][j] == 1)
    {
      PreferenceStore preferenceStore = PreferenceStore.getInstance(this.center.context);
      String openId = preferenceStore.getWeixinInfo().get("openid");
      String token = preferenceStore.getWeixinInfo().get("access_token");
      // firstBind is true only when type 3 is not yet bound locally. It is passed to bindAccount,
      // and this branch leaves the progress dialog showing.
      if (!AppSettings.getInstance(this.center.context).isBound(3)) {
        firstBind = true;
      }
      this.center.dataLoader.bindAccount(this.center.context, "WEIXIN", openId, token, "", firstBind);
    }
    else if (this.center.offsetTable[i][j] == -1)
    {
      BindFailNoticeActivity.start(this.center.activity, 1);
      EventBus.getDefault().post(new ResultEvent(false, -1));
      CalendarUtils.showToast(this.center.context, R.string.account_cannot_bind);
      if (this.center.progressDialog.isShowing()) {
        this.center.progressDialog.dismiss();
      }
    }
  }
  
  @Override
  public final void onFail(Object result)
  {
    // Only an AccountStatusResultBean carries a status; anything else, null included, is treated
    // as a network error.
    if ((result instanceof AccountStatusResultBean))
    {
      if (((AccountStatusResultBean)result).status == 1016)
      {
        MLog.e("异常账户，联系客服");
        BindFailNoticeActivity.start(this.center.activity, 2);
      }
      else
      {
        CalendarUtils.showToast(this.center.context, R.string.account_cannot_bind);
        BindFailNoticeActivity.start(this.center.activity, 2);
      }
    }
    else
    {
      CalendarUtils.showToast(this.center.context, R.string.network_error_retry);
    }
    // This runs for every failure kind, after the toast or notice.
    if (this.center.progressDialog.isShowing()) {
      this.center.progressDialog.dismiss();
    }
    EventBus.getDefault().post(new ResultEvent(false, -1));
  }
}
