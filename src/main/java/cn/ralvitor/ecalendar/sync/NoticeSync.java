package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The notices of shared-group items, as the group content screen and its filter adapter hold one;
 * the push message screen brings a shared item down through it.
 */
public class NoticeSync {
    final Context context;

    public NoticeSync(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Brings a pushed shared item down with a sync run of the signed-in account (the item comes
     * with the account's changes; a shared group's record, userUri naming the group, with that
     * group's records) and waits for it, off the main thread: 1000 when the item (occUri, its
     * server id) is then stored, 1010 when the server did not give it (deleted), else
     * the run's result code (2001 no network, 2002 read error, 2003 not signed in; 1001 when the run
     * did not end within a minute).
     */
    public int sync(int type, String userUri, String occUri) throws Exception {
        final String[] resultCode = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resultCode[0] = intent.getStringExtra("resultCode");
                done.countDown();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(SynService.ACTION_COMPLETE));
        try {
            SynService.startSync(context);
            done.await(60, TimeUnit.SECONDS);
        } finally {
            context.unregisterReceiver(receiver);
        }
        if (!"1000".equals(resultCode[0])) {
            return TextUtils.isEmpty(resultCode[0]) || !TextUtils.isDigitsOnly(resultCode[0]) ? 1001 : Integer.parseInt(resultCode[0]);
        }
        int id = NoteDbHelper.getInstance(context).queryItemId(occUri);
        if (id <= 0 && !TextUtils.isEmpty(userUri)) {
            // A shared group's record does not come with the account's own sync: read the group's records.
            new TeamShareGroupSyn(context).synShareGroup();
            Cursor group = DBManager.open(context).getOneNoteBookGroupBySid(userUri);
            try {
                if (group.moveToFirst()) {
                    new TeamShareDataGetter(context, userUri, group.getInt(0), false, true, 0).getOneTeamShareData();
                    id = NoteDbHelper.getInstance(context).queryItemId(occUri);
                }
            } finally {
                group.close();
            }
        }
        return id > 0 ? 1000 : 1010;
    }
}
