package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

/**
 * Counts what AgendaSummaryFragment lists (groups, birthdays, notes, public holidays) off the UI
 * thread and shows the numbers.
 */
final class SummaryCountTask implements Runnable {
    final AgendaSummaryFragment fragment;

    SummaryCountTask(AgendaSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int groups = 0;
        Cursor cursor = EventDbHelper.queryGroups();
        if (cursor != null) {
            groups = cursor.getCount();
            cursor.close();
        }
        final int groupCount = groups;
        final int birthdayCount = EventDbHelper.getBirthdayCount();
        // line type 1 is a note; a negative group counts every group
        final int noteCount = EventDbHelper.countByGroup(-1, 1);
        final int holidayCount = CalendarUtils.getHolidays().size();
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.firstCountView.setText(String.valueOf(groupCount));
                fragment.secondCountView.setText(String.valueOf(birthdayCount));
                fragment.thirdCountView.setText(String.valueOf(noteCount));
                fragment.fourthCountView.setText(String.valueOf(holidayCount));
            }
        });
    }
}
