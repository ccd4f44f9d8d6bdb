/*
 * Performs the Facebook import screen's UI work on the handler's thread, chosen by message code.
 * Code 0 delivers the loaded birthday list; 5 and 6 show the shared progress dialog; 2 and 8
 * finish an import; 3, 4, 7 and 9 show toasts; 2000 schedules an alarm; 2001 and 2002 switch the
 * select-all icon. Its cases read and write the activity's progressDialog, adapter and views
 * directly. ImportFaceBookSaveTask sends 6 before it imports and 2 with the imported count
 * afterwards, and ImportFaceBookAdapter sends 2001 and 2002.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.EventData;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

final class ImportFaceBookHandler extends Handler
{
  final ImportFaceBookBirthdayActivity activity;

  ImportFaceBookHandler(ImportFaceBookBirthdayActivity paramImportFaceBookBirthdayActivity)
  {
    this.activity = paramImportFaceBookBirthdayActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // obj must be the loaded ArrayList of birthday beans; the dialog is dismissed first, whatever
    // the list holds.
    case 0:
    {
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.cancel();
      ArrayList localArrayList = (ArrayList)paramMessage.obj;
      if (localArrayList.size() > 0)
      {
        this.activity.listView.setVisibility(0);
        this.activity.bottomLayout.setVisibility(0);
        // Creates the adapter on the first non-empty load and reuses it afterwards, swapping in
        // the new list and refreshing.
        if (this.activity.adapter == null)
        {
          this.activity.adapter = new ImportFaceBookAdapter(this.activity, localArrayList);
          this.activity.listView.setAdapter(this.activity.adapter);
        }
        else
        {
          this.activity.adapter.setBirthdays(localArrayList);
          this.activity.adapter.notifyDataSetChanged();
        }
        this.activity.findViewById(2131427649).setVisibility(8);
        return;
      }
      // An empty list hides the list and the bottom bar and shows the view that the non-empty
      // branch hides.
      this.activity.listView.setVisibility(8);
      this.activity.bottomLayout.setVisibility(8);
      this.activity.findViewById(2131427649).setVisibility(0);
      return;
    }
    // arg1 is the imported count set by ImportFaceBookSaveTask and is formatted into the toast;
    // after DataChangedEvent(6) is posted, the activity closes.
    case 2:
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.cancel();
      if (this.activity.adapter != null)
        this.activity.adapter.clearSelection();
      CalendarUtils.showToast((Context)this.activity, String.format(this.activity.getString(2131231297), new Object[] { Integer.valueOf(paramMessage.arg1) }));
      de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(6));
      this.activity.finish();
      return;
    // After its own toast, case 3 breaks out into the shared tail below, so it also shows the
    // tail's toast and ends the import.
    case 3:
    {
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.cancel();
      Toast localToast = Toast.makeText(this.activity, 2131230928, 0);
      // Toast.makeText returns a Toast, so this test always takes the VdsAgent.showToast branch.
      if (!(localToast instanceof Toast))
        localToast.show();
      else
        VdsAgent.showToast((Toast)localToast);
      break;
    }
    // Case 4 does nothing inside the switch and runs only the shared tail.
    case 4:
      break;
    // Creates the shared dialog on first use so that it does not close on an outside touch, then
    // shows it with this case's message; case 6 does the same with another string and is what
    // ImportFaceBookSaveTask sends before it imports.
    case 5:
    {
      if (this.activity.progressDialog == null)
      {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
      }
      this.activity.progressDialog.setMessage(this.activity.getResources().getString(2131231044));
      ProgressDialog localProgressDialog = this.activity.progressDialog;
      // A non-null ProgressDialog always passes this test, so the dialog is shown through
      // VdsAgent.showDialog.
      if (!(localProgressDialog instanceof ProgressDialog))
      {
        localProgressDialog.show();
        return;
      }
      VdsAgent.showDialog((ProgressDialog)localProgressDialog);
      return;
    }
    case 6:
    {
      if (this.activity.progressDialog == null)
      {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
      }
      this.activity.progressDialog.setMessage(this.activity.getResources().getString(2131230952));
      ProgressDialog localProgressDialog = this.activity.progressDialog;
      if (!(localProgressDialog instanceof ProgressDialog))
      {
        localProgressDialog.show();
        return;
      }
      VdsAgent.showDialog((ProgressDialog)localProgressDialog);
      return;
    }
    case 7:
    {
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.cancel();
      Toast localToast = Toast.makeText(this.activity, "Facebook OAuth failed", 0);
      if (!(localToast instanceof Toast))
        localToast.show();
      else
        VdsAgent.showToast((Toast)localToast);
      // After the toast, the WebView cookie store is wiped, so a later login page loads without
      // cookies left from this attempt.
      CookieSyncManager.createInstance(this.activity.getApplicationContext());
      CookieManager.getInstance().removeAllCookie();
      return;
    }
    // Cancels the dialog and clears the adapter without null checks, so both must already exist
    // when 8 is sent.
    case 8:
    {
      this.activity.progressDialog.cancel();
      this.activity.adapter.clearSelection();
      Toast localToast = Toast.makeText(this.activity, 2131230879, 0);
      if (!(localToast instanceof Toast))
        localToast.show();
      else
        VdsAgent.showToast((Toast)localToast);
      de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(6));
      return;
    }
    // Also expects progressDialog to exist. It shows the same string as case 8 but leaves the
    // selection alone and posts no event.
    case 9:
    {
      this.activity.progressDialog.cancel();
      Toast localToast = Toast.makeText(this.activity, 2131230879, 0);
      if (!(localToast instanceof Toast))
      {
        localToast.show();
        return;
      }
      VdsAgent.showToast((Toast)localToast);
      return;
    }
    // obj is an EventData; a null obj is ignored, otherwise its id, flag, type and subType go to
    // CalendarAlarmManager.setAlarm.
    case 2000:
    {
      EventData localEventData = (EventData)paramMessage.obj;
      if (localEventData != null)
        CalendarAlarmManager.getInstance(this.activity).setAlarm(localEventData.id, localEventData.flag, localEventData.type, localEventData.subType);
      return;
    }
    // 2002 uses the same drawable that ImportFaceBookAdapter gives a ticked row, and 2001 the
    // unticked one.
    case 2001:
      this.activity.selectAllIcon.setBackgroundResource(2130838265);
      return;
    case 2002:
      this.activity.selectAllIcon.setBackgroundResource(2130838268);
      return;
    default:
      return;
    }
    // Cases 3 and 4 continue here
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.cancel();
    Toast localToast = Toast.makeText(this.activity, 2131230927, 0);
    if (!(localToast instanceof Toast))
      localToast.show();
    else
      VdsAgent.showToast((Toast)localToast);
    // Unlike case 2, this path ends with the activity's onImportFinished rather than finish.
    de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(6));
    this.activity.onImportFinished();
  }
}
