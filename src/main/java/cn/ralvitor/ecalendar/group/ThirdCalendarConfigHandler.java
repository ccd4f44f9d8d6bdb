/*
 * Drives the third-party calendar config screen from worker results. Code 1000 shows the loading
 * view, 1001 hides it and installs the list in msg.obj, and 1002 hides it and shows an error
 * toast. The adapter is created on the first 1001 and gets its items before it is attached, since
 * getCount needs a list. Later lists replace the items and notify the list. Other codes are
 * ignored.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

final class ThirdCalendarConfigHandler extends Handler
{
    final ThirdCalendarConfigActivity activity;

    ThirdCalendarConfigHandler(ThirdCalendarConfigActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1000:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1001:
            {
                activity.loadingView.setVisibility(View.GONE);
                // msg.obj must be a non-null list of ThirdCalendarItem, because the adapter's
                // getCount reads its size.
                ArrayList<ThirdCalendarItem> list = (ArrayList) msg.obj;
                if (activity.adapter == null)
                {
                    activity.adapter = new ThirdCalendarAdapter(activity);
                    activity.adapter.setItems(list);
                    activity.listView.setAdapter(activity.adapter);
                }
                else
                {
                    activity.adapter.setItems(list);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1002:
                activity.loadingView.setVisibility(View.GONE);
                // Shows a fixed text given inline rather than a string resource.
                CalendarUtils.showToast((Context) activity.activityContext, "请求数据异常！！！");
                break;
            default:
                break;
        }
    }
}
