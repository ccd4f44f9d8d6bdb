package cn.ralvitor.ecalendar.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.data.NoteDbHelper;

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
     * with the account's changes) and waits for it, off the main thread: 1000 when the item
     * (occUri, its server id) is then stored, 1010 when the server did not give it (deleted), else
     * the run's result code (2001 no network, 2002 read error, 2003 not signed in; 1001 when the run
     * did not end within a minute).
     */
    public int sync(int type, String userUri, String occUri) throws InterruptedException {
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
        return NoteDbHelper.getInstance(context).queryItemId(occUri) > 0 ? 1000 : 1010;
    }
}
