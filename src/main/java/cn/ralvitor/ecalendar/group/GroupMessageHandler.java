/*
 * Applies results from the group screen's worker threads to the UI, chosen by msg.what. Code 0
 * installs or refreshes the group list, 1 removes one item, and 1234 flips a visibility switch.
 * Codes 2000 and 2001 show and hide progress, and codes 2002 to 2008 report login outcomes with
 * toasts and refreshes. Each case casts msg.obj to the type it expects, so a sender must attach
 * the payload that matches its code. Codes not listed are ignored.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.bus.event.AccountChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskItem;

import java.util.ArrayList;
import im.ecloud.ecalendar.R;

final class GroupMessageHandler extends Handler
{
    final ManageGroupActivity activity;

    GroupMessageHandler(ManageGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            {
                // msg.obj must be a non-null list, since size() is called on it; GroupDataLoader
                // always sends one.
                ArrayList<TaskItem> list = (ArrayList<TaskItem>)msg.obj;
                // An empty list hides the layout,
                // but the adapter is still updated.
                if (list.size() > 0)
                {
                    activity.groupListLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    activity.groupListLayout.setVisibility(View.GONE);
                }

                // The adapter is created for the first list and reused afterwards, so later loads
                // replace its items instead of resetting the ListView.
                if (activity.adapter == null)
                {
                    activity.adapter = new GroupListAdapter(activity, list);
                    activity.listView.setAdapter(activity.adapter);
                }
                else
                {
                    activity.adapter.setItems(list);
                    activity.adapter.notifyDataSetChanged();
                }
                // Passes the adapter's list; after either branch it is the same object as list.
                activity.setCalendarVisibleState(activity.adapter.getItems());
                break;
            }
            case 1:
            {
                TaskItem item = (TaskItem)msg.obj;
                // Precondition: a list has already been loaded through case 0, because adapter is
                // used here without a null check.
                activity.adapter.removeItem(item);
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 17:
                CalendarUtils.showToast(activity.activityContext, R.string.fill_both_fields);
                break;
            case 1234:
            {
                ImageView iv = (ImageView)msg.obj;
                // Before the first list load there is no adapter, and the tap is dropped.
                if (activity.adapter != null)
                {
                    // arg1 carries the row position and obj carries the tapped switch ImageView.
                    TaskItem item = (TaskItem)activity.adapter.getItem(msg.arg1);
                    iv.setImageResource(item.visible == 1 ? R.drawable.group_switch_off : R.drawable.group_switch_on);
                    activity.toggleGroupVisibility(item);
                }
                break;
            }
            case 2000:
            {
                activity.progressView.setVisibility(View.VISIBLE);
                break;
            }
            case 2001:
            {
                activity.progressView.setVisibility(View.GONE);
                break;
            }
            case 2002:
            {
                CalendarUtils.showToast(activity.getApplicationContext(), R.string.login_failed_retry);
                break;
            }
            case 2003:
            {
                // This is the logged-out path: besides refreshing as 2004 does, it shows a toast
                // and posts AccountChangedEvent on the default event bus so other subscribers
                // learn of the change.
                activity.refreshLoginState();
                activity.reloadGroupList();
                CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_logged_out));
                de.greenrobot.event.EventBus.getDefault().post(new AccountChangedEvent());
                break;
            }
            case 2004:
            {
                activity.refreshLoginState();
                activity.reloadGroupList();
                break;
            }
            case 2005:
            {
                // msg.obj is an Integer error kind: 1 selects the wrong-password text, 2 the
                // failure text, and any other value shows nothing.
                Integer error = (Integer)msg.obj;
                if (error.intValue() == 1)
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_login_wrong_password));
                }
                else if (error.intValue() == 2)
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_login_failed));
                }
                break;
            }
            case 2006:
            {
                CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_login_required));
                break;
            }
            case 2007:
            {
                LoginResult ret = (LoginResult)msg.obj;
                // Code 1000 counts as success and 1005 as a wrong password; a null result or any
                // other code falls to the failure toast.
                if (ret != null && ret.code == 1000)
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_login_success));
                }
                else if (ret != null && ret.code == 1005)
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_auto_login_wrong_password));
                }
                else
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_auto_login_failed));
                }
                // Progress is hidden here because AccountLoginThread sends no 2001 on this path.
                activity.progressView.setVisibility(View.GONE);
                break;
            }
            case 2008:
            {
                // Same mapping as 2005, but with the auto-login texts. AccountAutoLoginThread
                // sends 1 for status "1005" and 2 for other failures.
                Integer error = (Integer)msg.obj;
                if (error.intValue() == 1)
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_auto_login_wrong_password));
                }
                else if (error.intValue() == 2)
                {
                    CalendarUtils.showToast((Context) activity.activityContext, activity.getResources().getString(R.string.group_auto_login_failed));
                }
                break;
            }
        }
    }
}
