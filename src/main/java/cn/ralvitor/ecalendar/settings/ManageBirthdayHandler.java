/*
 * Acts only on message code 0, whose obj is the freshly loaded ArrayList of birthdays, and ignores
 * every other code. It copies that list into the activity's birthdayList and gives the message's
 * own list to the adapter, creating ManageBirthdayAdapter on the first non-empty load and reusing
 * it after that.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import im.ecloud.ecalendar.R;

/**
 * Shows the loaded birthday list, or the view birthday_empty_view when there are none.
 */
final class ManageBirthdayHandler extends Handler
{
  final ManageBirthdayActivity activity;

  ManageBirthdayHandler(ManageBirthdayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
    {
      ArrayList birthdays = (ArrayList)msg.obj;
      // Cleared and refilled even when the new list is empty, so birthdayList always matches the
      // latest load.
      this.activity.birthdayList.clear();
      this.activity.birthdayList.addAll(birthdays);
      if (birthdays.size() > 0)
      {
        this.activity.listView.setVisibility(View.VISIBLE);
        if (this.activity.adapter == null)
        {
          this.activity.adapter = new ManageBirthdayAdapter(this.activity, birthdays);
          this.activity.listView.setAdapter(this.activity.adapter);
        }
        else
        {
          this.activity.adapter.setBirthdays(birthdays);
          this.activity.adapter.notifyDataSetChanged();
        }
        this.activity.findViewById(R.id.birthday_empty_view).setVisibility(View.GONE);
        break;
      }
      this.activity.listView.setVisibility(View.GONE);
      this.activity.findViewById(R.id.birthday_empty_view).setVisibility(View.VISIBLE);
      break;
    }
    default:
      break;
    }
  }
}
