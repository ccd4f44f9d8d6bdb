/*
 * Shows sync progress and results on the time master screen. Message 1001 updates the progress
 * bar, and 1002 reports the finished sync from the bundle's resultCode and, on success, reloads
 * calendars, weather and remote data. Message 2000 posts a data-changed event and notifies the
 * alarm manager.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.manager.store.WeatherStore;
import cn.ralvitor.ecalendar.net.api.RemoteDataManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.ui.month.MonthViewFragment;

final class TimeMasterSyncHandler
  extends Handler
{
  final TimeMasterActivity timeMaster;
  
  TimeMasterSyncHandler(TimeMasterActivity timeMaster)
  {
    this.timeMaster = timeMaster;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1001: 
    {
      this.timeMaster.syncProgressBar.setVisibility(View.VISIBLE);
      // arg1 is the number done and arg2 the total: 3 of 12 gives 25, and a zero total shows 100
      // instead of dividing by zero.
      int i = msg.arg2 == 0 ? 100 : msg.arg1 * 100 / msg.arg2;
      this.timeMaster.syncProgressBar.setProgress(i);
      break;
    }
    case 1002: 
    {
      // This is called on every finish, before the result code is checked.
      ScheduleUtils.resendFailedSync(this.timeMaster.getApplicationContext());
      this.timeMaster.syncProgressBar.setVisibility(View.INVISIBLE);
      Bundle bundle = msg.getData();
      String resultCode = bundle.getString("resultCode");
      String toastText = "";
      if (resultCode.equals("1000"))
      {
        // Code 1000 with failed items still shows the retry text, but the sync time is saved and
        // the reloads run all the same.
        if (bundle.getInt("fail") <= 0) {
          toastText = this.timeMaster.getString(R.string.sync_complete);
        } else {
          toastText = this.timeMaster.getResources().getString(R.string.sync_failed_retry);
        }
        SyncManager.getInstance(this.timeMaster.getApplicationContext()).setLastSyncTime(System.currentTimeMillis());
        CalendarManager.getInstance().reload(this.timeMaster.getApplicationContext());
        WeatherStore.refresh(LocationStore.getInstance(this.timeMaster.getApplicationContext()).getCurrentCity());
        RemoteDataManager.getInstance().load(this.timeMaster.getApplicationContext(), new SyncCallbackAdapter(this));
        this.timeMaster.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
      }
      else if (resultCode.equals("2001"))
      {
        toastText = this.timeMaster.getResources().getString(R.string.sync_failed_relogin);
      }
      else if (resultCode.equals("2002"))
      {
        toastText = this.timeMaster.getResources().getString(R.string.sync_failed_server_busy);
      }
      else if (!resultCode.equals("2003"))
      {
        toastText = this.timeMaster.getResources().getString(R.string.sync_failed_retry);
      }
      if (!TextUtils.isEmpty(toastText)) {
        CalendarUtils.showToast(this.timeMaster.getApplicationContext(), toastText);
      }
      // Month views refresh after every finish, whatever the result, as long as the month fragment
      // exists.
      if (this.timeMaster.monthFragment != null) {
        MonthViewFragment.refreshAll();
      }
      break;
    }
    case 2000: 
      EventBus.getDefault().post(new DataChangedEvent(8));
      CalendarAlarmManager.getInstance(this.timeMaster).notifyDataChanged(-1, 5, 2, 999);
      break;
    default: 
      break;
    }
  }
}
