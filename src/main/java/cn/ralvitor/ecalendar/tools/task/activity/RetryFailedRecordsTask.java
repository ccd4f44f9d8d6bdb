/*
 * In the background, reads every stored failed record through EventDbHelper. For each record made
 * by the user now logged in, it rebuilds the request map from the stored params and sends it with
 * NetRequestManager. Each operation gets its own callback (RetryQuitCallback,
 * RetryExtendUpdateCallback or RetryRemarkAddCallback). The callback holds this task and the
 * record id, deletes the row on an accepted reply, and otherwise sets the has-failed-record flag.
 * useHttpServer picks the plain-http server over the https one for every operation.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean;
import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import java.util.Hashtable;

/**
 * Resends the locally stored operations (quit, extend_update, add_remark) whose earlier request failed.
 */
final class RetryFailedRecordsTask extends AsyncTask {

    /**
     * The callbacks read context through this task, so they reach the database and the preferences
     * with the same context the records were read with.
     */
    final Context context;

    RetryFailedRecordsTask(final Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(final Object... objects) {
        // The server choice and the login uid are read once, before the loop, and apply to every
        // record.
        final boolean useHttp = SettingsManager.getInstance(this.context).useHttpServer();
        final String loginUid = SyncManager.getInstance(this.context).getUid();
        EventDbHelper.getInstance(this.context);
        String sid;
        // A null cursor, or one with no rows, skips the loop. The cursor is closed afterwards
        // whenever it is not null.
        final Cursor cursor = EventDbHelper.getFailedRecords();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // sid is not final because an add_remark record with an empty sid has it filled in
                // below from getEventTitleById.
                sid = cursor.getString(cursor.getColumnIndex("sid"));
                final String dataId = cursor.getString(cursor.getColumnIndex("data_id"));
                cursor.getString(cursor.getColumnIndex("owner_uid"));
                final String currentUid = cursor.getString(cursor.getColumnIndex("current_uid"));
                final String operation = cursor.getString(cursor.getColumnIndex("operation"));
                final String params = cursor.getString(cursor.getColumnIndex("params"));
                final int recordId = cursor.getInt(cursor.getColumnIndex("id"));

                // only the user who produced the failed record may retry it
                if (loginUid.equals(currentUid)) {
                    // url starts empty for each record and only gets a host and path for quit,
                    // extend_update or add_remark. A record with any other operation is read but
                    // not sent, and its row stays.
                    String url = "";
                    if (operation.equals("quit")) {
                        final Hashtable<String, String> quitParams = ScheduleUtils.jsonToHashtable(params);
                        if (useHttp) {
                            url += "http://test.calendar-app.example/api/v3/auth/quit?";
                        } else {
                            url += "https://api.calendar-app.example/api/v3/auth/quit?";
                        }
                        // The record id goes to the callback, which alone decides whether the row
                        // is deleted. This loop never deletes a record itself.
                        NetRequestManager.sendRequest(this.context, url, quitParams, InviteRespBean.class, new RetryQuitCallback(this, recordId), true);
                    } else if (operation.equals("extend_update")) {
                        final Hashtable<String, String> updateParams = ScheduleUtils.jsonToHashtable(params);
                        if (useHttp) {
                            url += "http://test.calendar-app.example/api/v3/auth/extend_update?";
                        } else {
                            url += "https://api.calendar-app.example/api/v3/auth/extend_update?";
                        }
                        NetRequestManager.sendRequest(this.context, url, updateParams, ExtendUpdateResultBean.class, new RetryExtendUpdateCallback(this, recordId), true);
                    } else if (operation.equals("add_remark")) {
                        final Hashtable<String, String> remarkParams = ScheduleUtils.jsonToHashtable(params);
                        // A remark is only sent with an activeId. An empty sid falls back to the
                        // lookup by dataId. If that is also empty, the record is not sent and the
                        // flag is set instead.
                        if (TextUtils.isEmpty(sid)) {
                            sid = ScheduleUtils.getEventTitleById(this.context, dataId);
                        }
                        if (!TextUtils.isEmpty(sid)) {
                            remarkParams.put("activeId", sid);
                            if (useHttp) {
                                url += "http://test.calendar-app.example/api/auth/remark/add?";
                            } else {
                                url += "https://api.calendar-app.example/api/auth/remark/add?";
                            }
                            NetRequestManager.sendRequest(this.context, url, remarkParams, SendRemarkRespBean.class, new RetryRemarkAddCallback(this, recordId), true);
                        } else {
                            AccountPrefs.getInstance(this.context).setHasFailedRecord(true);
                            MLog.e("当前记录还未同步，不能自动发评论");
                        }
                    }
                } else {
                    // A record from another uid is left as it is: it is neither sent nor flagged.
                    MLog.e("当前登录uid，不是产生这条失败记录的uid");
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns null. The outcome of each request is handled only in the callbacks.
        return null;
    }
}
