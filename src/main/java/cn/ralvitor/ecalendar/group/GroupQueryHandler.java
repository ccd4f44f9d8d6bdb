/*
 * Receives the result of a system calendar query and shows or hides the system calendar row to
 * match. Any non-null cursor counts as a system calendar being present, whatever rows it holds;
 * the cursor is only closed, not read. The outcome is kept in the static
 * ManageGroupActivity.hasSystemCalendar, and the switch image follows the saved shown-state
 * preference. refreshViews runs after either branch.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarQueryHandler;
import im.ecloud.ecalendar.R;

final class GroupQueryHandler extends SystemCalendarQueryHandler
{
    final ManageGroupActivity activity;

    GroupQueryHandler(ManageGroupActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onQueryResult(Cursor cursor)
    {
        if (cursor != null)
        {
            ManageGroupActivity.hasSystemCalendar = true;
            cursor.close();
        }
        else
        {
            ManageGroupActivity.hasSystemCalendar = false;
        }
        if(ManageGroupActivity.hasSystemCalendar)
        {
            activity.systemCalendarLayout.setVisibility(View.VISIBLE);
            activity.systemCalendarText.setText(activity.systemCalendarLabel);
            // Reread from preferences on each result so that the switch matches the stored
            // setting.
            activity.systemCalendarEnabled = activity.preferences.isSystemCalendarShown();
            activity.systemCalendarSwitch.setImageResource(activity.systemCalendarEnabled ? R.drawable.group_switch_on : R.drawable.group_switch_off);
        }
        else
        {
            activity.systemCalendarLayout.setVisibility(View.GONE);
        }
        activity.refreshViews();
    }
}
