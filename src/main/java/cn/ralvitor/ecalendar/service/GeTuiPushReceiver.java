/*
 * Handles broadcasts from the GeTui push SDK, chosen by the integer under "action". For message
 * data, the byte payload is parsed as JSON: "A" and "B" become the notification title and text,
 * and the "C" object's "a" type decides what a tap opens, with "b" holding the URL or sid. Every
 * notification goes through showNotification, which posts it and restarts the shared two-second
 * clearNotificationTask on the main handler. After a payload with a "C" object is handled,
 * feedback 90001 is sent through PushManager when both the task id and the message id are present.
 */
package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.ui.schedule.NewMessageActivity;

import com.igexin.sdk.PushManager;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPushReceiver extends BroadcastReceiver {
    /**
     * Shared by every showNotification call. The same instance is removed before it is reposted,
     * so a burst of notifications leaves a single pending run, two seconds after the last one.
     */
    private static Runnable clearNotificationTask = new ClearNotificationTask();
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        MLog.d("push", bundle.getInt("action") + " " + bundle.toString());
        // getInt returns 0 when "action" is absent, which falls into default and does nothing.
        switch (bundle.getInt("action")) {
            case 10001: // message data
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset. Text that is not valid JSON ends
                    // in the JSONException catch, so nothing is shown and no feedback is sent.
                    String data = new String(payload);
                    MLog.d("push", "payload: " + data);
                    try {
                        JSONObject jobj = new JSONObject(data);
                        String title = jobj.optString("A");
                        String subtitle = jobj.optString("B");
                        JSONObject sub = jobj.optJSONObject("C");

                        // Without a "C" object nothing is shown and no feedback is sent. An "a"
                        // value other than 1 or 9 (optInt gives -1 when it is missing) shows
                        // nothing but still reaches the feedback step.
                        if (sub != null) {
                            switch (sub.optInt("a", -1)) {
                                case 1:
                                    String url = sub.optString("b");
                                    MLog.d("push", "跳转 http: " + url);
                                    // A tap is the click broadcast that MsgNotifycationReceiver
                                    // takes: type 30 is a web page with its title and URL.
                                    Intent clickIntent = new Intent("im.ecloud.ecalendar_ACTION_SUSENT_ECALENDAR_CLICK_NOTIFYCATIONBAR");
                                    clickIntent.setPackage(context.getPackageName());
                                    clickIntent.putExtra("msg_type", 30);
                                    clickIntent.putExtra("webTitle", title);
                                    clickIntent.putExtra("webUrl", url);
                                    // A random notification id and a random request code give each
                                    // web push its own notification and its own PendingIntent, so
                                    // a later push does not replace an earlier one's URL, apart
                                    // from chance collisions.
                                    showNotification(context, title, subtitle, PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT), new Random().nextInt());
                                    break;
                                case 9:
                                    String sid = sub.optString("b");
                                    MLog.d("push", "跳转 ucg数据 sid: " + sid);
                                    // Type 9 needs a signed-in account. It starts SynService
                                    // first; when logged out it returns at once, skipping the
                                    // notification, the calendar reload and the feedback.
                                    if (AccountHelper.isLoggedIn(context)) {
                                        context.startService(new Intent(context, SynService.class));
                                    } else {
                                        return;
                                    }
                                    if (TextUtils.isEmpty(sid)) {
                                        Intent messageIntent = new Intent(context, NewMessageActivity.class);
                                        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Keyed by the title's hash, so a new message push with
                                        // the same title replaces the earlier notification, and
                                        // FLAG_UPDATE_CURRENT updates its PendingIntent.
                                        Integer code = title.hashCode();
                                        showNotification(context, title, subtitle, PendingIntent.getActivity(context, code, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT), code);
                                    } else {
                                        Intent taskIntent = new Intent(context, TaskDetailNewVisionActivity.class);
                                        taskIntent.putExtra("sid", sid);
                                        taskIntent.putExtra("pushTaskId", taskid);
                                        taskIntent.putExtra("pushMsgId", messageid);
                                        taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // At most the last eight characters of sid become both the
                                        // request code and the notification id, e.g. "1234567890"
                                        // gives 34567890. Those characters must parse as a decimal
                                        // int; eight digits always fit.
                                        Integer code = Integer.valueOf(sid.length() > 8 ? sid.substring(sid.length() - 8, sid.length()) : sid);
                                        showNotification(context, title, subtitle, PendingIntent.getActivity(context, code, taskIntent, PendingIntent.FLAG_UPDATE_CURRENT), code);
                                    }
                                    CalendarManager.getInstance().reload(context);
                                    break;
                            }
                            if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
                                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                                MLog.d("push", taskid, messageid, 90001);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10002:
                // 获得cid..
                String cid = bundle.getString("clientid");
                MLog.d("cid: " + cid);
                break;
            case 10008: //pushRestart
                MLog.d("push", "进程重启");
                break;
            default:
                break;
        }
    }
    private static void showNotification(Context context, String title, String subtitle, PendingIntent pendingIntent, int code) {
        // The small icon differs from API 21 on. Auto-cancel removes the notification once it is
        // tapped, and theme_color tints it.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.status_bar_ecalendar : R.drawable.push)
                .setContentText(subtitle)
                .setContentTitle(title)
                .setAutoCancel(true).setColor(context.getResources().getColor(R.color.theme_color))
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MLog.d("push", "title: " + title + " subtitle: " + subtitle + " id: " + code);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        manager.notify(code, notification.build());
        // Removing before posting makes the two-second delay count from the latest notification
        // rather than the first.
        ApplicationManager.mainHandler.removeCallbacks(clearNotificationTask);
        ApplicationManager.mainHandler.postDelayed(clearNotificationTask, 2000);
    }

}
