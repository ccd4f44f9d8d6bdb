package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads one month of tasks for the task lists on a background thread and hands the list to the
 * list's handler as message 1127, with the caller's code in arg1 (4 appends, 5 prepends).
 */
public class MyTaskDataLoader {
    private final Handler uiHandler;
    private HandlerThread thread;
    private Handler workHandler;

    public MyTaskDataLoader(Context context, Handler uiHandler, View owner) {
        this.uiHandler = uiHandler;
    }

    public void startBackgroundThread() {
        if (thread == null) {
            thread = new HandlerThread("MyTaskDataLoader");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
    }

    public void stopBackgroundThread() {
        if (thread != null) {
            thread.quit();
            thread = null;
            workHandler = null;
        }
    }

    /** Loads bean's month and posts it; starts the thread if needed. */
    public void loadDataInBackground(final LoadDataBean bean, final int msgWhat) {
        startBackgroundThread();
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<EcalendarTableNoticeBean> list = new CnNongLiUtils().LoadMonthDays2Task(
                        bean.context, bean.year, bean.month);
                uiHandler.obtainMessage(1127, msgWhat, 0, list).sendToTarget();
            }
        });
    }

    /**
     * The system calendar events of a month as task list rows (isSysCalendar set, the event kept
     * for opening its detail). Events outside year/month are left out.
     */
    public static ArrayList<EcalendarTableNoticeBean> handleRetrunSystemEvents(int year, int month,
            ArrayList<Event> events, Context context) {
        ArrayList<EcalendarTableNoticeBean> list = new ArrayList<EcalendarTableNoticeBean>();
        if (events == null) {
            return list;
        }
        Calendar c = Calendar.getInstance();
        for (Event event : events) {
            c.setTimeInMillis(event.startMillis);
            if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) {
                continue;
            }
            EcalendarTableNoticeBean bean = new EcalendarTableNoticeBean();
            bean.isSysCalendar = true;
            bean.event = event;
            bean.title = event.title == null ? "" : event.title.toString();
            bean.isAlldayTask = event.allDay;
            bean.syear = bean.nextYear = c.get(Calendar.YEAR);
            bean.smonth = bean.nextMonth = c.get(Calendar.MONTH) + 1;
            bean.sdate = bean.nextDate = c.get(Calendar.DAY_OF_MONTH);
            bean.shour = bean.nextHour = c.get(Calendar.HOUR_OF_DAY);
            bean.sminute = bean.nextMinute = c.get(Calendar.MINUTE);
            bean.lineType = 3;
            list.add(bean);
        }
        return list;
    }
}
