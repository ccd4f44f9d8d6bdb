/*
 * Debounces app-wide refreshes after a notice or alarm change and announces them by broadcast.
 * Each public call first does its immediate work (cancel a notification, clear alarm data, mark
 * home tabs for refresh), then replaces any pending message of the same kind with one delayed 1.5
 * seconds. When the message fires, the handler starts a thread that sends a notice-specific or
 * database-changed broadcast, followed by day-widget, month-widget and festival-task update
 * broadcasts. The singleton reads the static context set by the latest getInstance call, so
 * getInstance must run before either refresh method.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.group.GroupMainActivity;
import cn.ralvitor.ecalendar.service.NotificationUtils;

public class RefreshManager {

    /**
     * What codes for the two refresh paths; each has its own code, so removing one kind of pending
     * message never drops the other.
     */
    private static final int REFRESH_COMMON_MSG = 0;
    private static final int REFRESH_ALERM_MSG = 1;
    private static RefreshManager refreshManager = null;

    /**
     * Static and shared by every caller; each getInstance call replaces it, and the handler's
     * threads read it when they run.
     */
    private static Context ctx;

    public static RefreshManager getInstance(Context context) {
        if (refreshManager == null)
            refreshManager = new RefreshManager(context);
        // Keeps the application context rather than the caller's, so the static field does not
        // hold a short-lived Activity.
        ctx = context.getApplicationContext();
        return refreshManager;
    }

    private RefreshManager(Context ctx) {
    }

    /**
     * The flag travels as arg1 and picks the broadcast action in the handler: 5 add, 6 update, 7
     * delete, and any other value is treated as add. The id travels as arg2 and is sent as the
     * noticeId extra.
     */
    public void refreshSoftwareView(int flag, final int id) {

        if (flag != 5) {
            // 非新增操作时取消通知栏中的闹铃提醒
            NotificationUtils.getInstance().cancelAlarmNotification(ctx, id);
        }
        GroupMainActivity.shouldRefresh = false; // the next group-page reload stays local
        ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();

        // Drops a pending common refresh, so several calls within 1.5 seconds produce one
        // broadcast set carrying only the last flag and id.
        handler.removeMessages(REFRESH_COMMON_MSG);
        Message msg = handler.obtainMessage(REFRESH_COMMON_MSG, flag, id);
        handler.sendMessageDelayed(msg, 1500);
    }

    /**
     * An alarmId of -1 means there is no fired alarm to clean up, so only the tab flag and the
     * delayed broadcast happen.
     */
    public void refreshSoftwareViewByAlarm(final int alarmId) {
        // 关掉已经提醒的闹铃
        if (alarmId != -1) {
            NotificationUtils.getInstance().cancelAlarmNotification(ctx, alarmId);
            // Clears the alarm's extra data in the main database and cancels its scheduled
            // broadcast.
            removeAlarmManager(ctx, alarmId, true);
        }
        // 标记首页标签页数据在恢复时刷新
        ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();

        // Same debounce as the common path: only the latest alarm refresh within 1.5 seconds is
        // delivered.
        handler.removeMessages(REFRESH_ALERM_MSG);
        Message msg = handler.obtainMessage(REFRESH_ALERM_MSG);
        handler.sendMessageDelayed(msg, 1500);
    }

    /**
     * The PendingIntent is rebuilt with the same action and with requestCode set to the alarm id.
     * AlarmManager.cancel matches on action and request code, so this cancels the alarm that was
     * scheduled with that id.
     */
    private void removeAlarmManager(Context ctx, int requestCode, boolean isNeedDelOtherData) {

        if (isNeedDelOtherData) {
            DBManager db = DBManager.open(ctx);
            db.clearOneDataToEcalendarTableDataOnOtherData(requestCode);
        }
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestCode, intent, 0);
        am.cancel(pendingIntent);
    }

    /**
     * The handler runs message callbacks on the thread it is bound to, and each callback moves the
     * broadcasting onto a new thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_COMMON_MSG) {
                final int noticeId = msg.arg2;
                final int flag = msg.arg1;
                // Sending the broadcasts from a separate thread keeps them off the handler's
                // thread.
                new Thread() {
                    public void run() {
                        UtilsManager.printlog("e", "RefreshManager", "Thread.start......");
                        Intent intent = new Intent();
                        intent.putExtra("noticeId", noticeId);
                        switch (flag) {
                            case 5:
                                intent.setAction("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                                break;
                            case 6:
                                intent.setAction("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_UpdateOneNotice");
                                break;
                            case 7:
                                intent.setAction("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DelOneNotice");
                                break;
                            default:
                                intent.setAction("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_AddOneNotice");
                                break;
                        }
                        ctx.sendBroadcast(intent);

                        // Both message kinds end with the same three broadcasts: day widget, month
                        // widget and festival/task change.
                        Intent intent_dayWidget = new Intent("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
                        ctx.sendBroadcast(intent_dayWidget);
                        Intent intent_monthWidget = new Intent("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
                        ctx.sendBroadcast(intent_monthWidget);
                        Intent intent_other = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
                        ctx.sendBroadcast(intent_other);

                        UtilsManager.printlog("e", "RefreshManager", "Thread.end......");
                    }

                }.start();

            } else if (msg.what == REFRESH_ALERM_MSG) {
                new Thread() {
                    public void run() {
                        // The alarm path sends a general database-changed action with no noticeId,
                        // because no single notice is involved.
                        Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_DBCHANGED");
                        ctx.sendBroadcast(intent);

                        Intent intent_dayWidget = new Intent("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE");
                        ctx.sendBroadcast(intent_dayWidget);
                        Intent intent_monthWidget = new Intent("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE");
                        ctx.sendBroadcast(intent_monthWidget);
                        Intent intent_other = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED");
                        ctx.sendBroadcast(intent_other);
                    }

                }.start();
            }
            super.handleMessage(msg);
        }

    };
}
