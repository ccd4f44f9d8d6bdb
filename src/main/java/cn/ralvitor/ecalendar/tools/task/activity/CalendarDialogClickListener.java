package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.view.ListDialog4CalendarAccount;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/** Shows the calendars TaskAndImportantMeetingActivity can save to; a pick closes the list. */
final class CalendarDialogClickListener implements View.OnClickListener {
    final TaskAndImportantMeetingActivity activity;

    CalendarDialogClickListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        final ListDialog4CalendarAccount dialog = new ListDialog4CalendarAccount(activity);
        final AdapterView.OnItemClickListener pick = activity.getCalendarItemClickListener();
        dialog.setDatas((ArrayList<CalendarBean>) activity.calendarList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
