package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;

/**
 * Reads the stored event TaskAndImportantMeetingActivity edits (by its local id) off the main
 * thread, keeps its text form to tell later changes, and has it shown (message 3; -1 if missing).
 */
final class EventLoadThread extends Thread {
    final TaskAndImportantMeetingActivity activity;
    final Context context;
    final int id;

    EventLoadThread(TaskAndImportantMeetingActivity activity, Context context, int id) {
        this.activity = activity;
        this.context = context;
        this.id = id;
    }

    @Override
    public void run() {
        NoteDbHelper.getInstance(context);
        Cursor c = NoteDbHelper.queryById(id);
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            activity.uiHandler.sendEmptyMessage(-1);
            return;
        }
        cn.ralvitor.ecalendar.bean.EventBean bean = activity.eventBean;
        bean.id = id;
        bean.sid = c.getString(c.getColumnIndex(EcalendarTableData.KEY_sid));
        bean.flag = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_flag));
        bean.lineType = bean.type = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_lineType));
        bean.title = c.getString(c.getColumnIndex(EcalendarTableData.KEY_title));
        bean.note = c.getString(c.getColumnIndex(EcalendarTableData.KEY_note));
        bean.catId = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_catId));
        bean.isRing = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_isRing));
        bean.calendarType = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_isNormal));
        bean.year = bean.startYear = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_syear));
        bean.month = bean.startMonth = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_smonth));
        bean.date = bean.startDate = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sdate));
        bean.hour = bean.startHour = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_shour));
        bean.minute = bean.startMinute = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sminute));
        bean.endYear = bean.toYear = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_nyear));
        bean.endMonth = bean.toMonth = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_nmonth));
        bean.endDate = bean.toDate = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_ndate));
        bean.endHour = bean.toHour = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_nhour));
        bean.endMinute = bean.toMinute = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_nminute));
        bean.advance = c.getLong(c.getColumnIndex(EcalendarTableData.KEY_advance));
        bean.noticeType = bean.isRing;
        bean.cycle = bean.cycleType = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_cycle));
        bean.cycleWeek = c.getInt(c.getColumnIndex(EcalendarTableData.KEY_cycleweek));
        bean.data = c.getString(c.getColumnIndex(EcalendarTableData.KEY_data));
        bean.time = c.getLong(c.getColumnIndex(EcalendarTableData.KEY_time));
        c.close();
        bean.parseData(bean.data, context);
        activity.originalData = bean.beanToString();
        activity.uiHandler.sendEmptyMessage(3);
    }
}
