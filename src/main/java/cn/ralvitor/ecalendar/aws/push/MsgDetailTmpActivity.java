/*
 * Opens from a push message: onCreate checks four intent extras, splits ref_key into refId and
 * refSubKey, then hands a MsgDetailLoadTask to a one-thread executor. The two sync methods block
 * on a sync call and report through handler, which is built with this activity. They return a
 * local item id only when the sync result is 1000. A missing extra or a malformed ref_key shows an
 * error toast and closes the activity.
 */
package cn.ralvitor.ecalendar.aws.push;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.sync.NoticeSync;
import cn.ralvitor.ecalendar.sync.SyncClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgDetailTmpActivity extends EActionBarActivity {
    int msgType = -1;
    String msgKey = "";
    private String refKey ="";
    String contentType = "";
    String refId = "";
    String refSubKey = "";
    Handler handler = new MsgDetailHandler(this);

    /**
     * Runs NoticeSync for the given type and URIs. Result 1000 leads to a lookup of occ_uri's item
     * id, while 1010, 1011 and any other code each post their own empty message (101, 102 or 103)
     * and yield -1. An exception posts nothing and also yields -1.
     */
    int syncItem(
        int type, String user_uri, String occ_uri) {
            NoticeSync sync = new NoticeSync(
                getApplicationContext());
            int nRet = -1;
            boolean isNeedSync = false;
            try {
                nRet = sync.sync(type, user_uri,occ_uri);
                if (nRet == 1000) {
                    isNeedSync = true;
                } else if (nRet == 1010) {
                    handler.sendEmptyMessage(101);
                } else if (nRet == 1011) {
                    handler.sendEmptyMessage(102);
                } else {
                    handler.sendEmptyMessage(103);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (isNeedSync) {
                return (NoteDbHelper.getInstance(
                    getApplicationContext()).queryItemId(occ_uri));
            }
            return -1;
    }

    /**
     * Same flow as syncItem but through SyncClient, with id used both for the sync and for the
     * database lookup.
     */
    int syncItemByKey(
        String id) {
            SyncClient client = new SyncClient(
                getApplicationContext());
            int nRet = -1;
            boolean isNeedSync = false;
            try {
                nRet = client.sync(id);
                if (nRet == 1000) {
                    isNeedSync = true;
                } else if (nRet == 1010) {
                    handler.sendEmptyMessage(101);
                } else if (nRet == 1011) {
                    handler.sendEmptyMessage(102);
                } else {
                    handler.sendEmptyMessage(103);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (isNeedSync) {
                return (NoteDbHelper.getInstance(
                    getApplicationContext()).queryItemId(id));
            }
            return -1;
    }

    private void startBackgroundLoad() {
        ExecutorService downFilesExec = Executors.newSingleThreadExecutor();
        downFilesExec.execute(new MsgDetailLoadTask(this));
        // shutdown still lets the queued task run to completion, and the worker thread then ends,
        // so each call leaves no idle thread behind.
        downFilesExec.shutdown();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_msg_detail_tmp);
        msgType = getIntent().getIntExtra("msg_type", -1);
        msgKey = getIntent().getStringExtra("msg_key");
        refKey = getIntent().getStringExtra("ref_key");
        contentType = getIntent().getStringExtra("content_type");
        // TextUtils.isEmpty treats null as empty, so a missing ref_key is caught here before split
        // is called; the return stops onCreate after finish.
        if (TextUtils.isEmpty(msgKey) || msgType == -1 ||TextUtils.isEmpty(contentType) || TextUtils.isEmpty(refKey)) {
                CalendarUtils.showToast(getApplicationContext(), R.string.jpush_msg_error);
                finish();
                return;
        }
        // Exactly two parts are required: "12_3" gives refId 12 and refSubKey 3, while "12",
        // "12_3_4" and "12_" all fail, because split drops the trailing empty string in the last
        // case.
        String[]ids = refKey.split("_");
        if (ids != null && ids.length == 2) {
                refId = ids[0];
                refSubKey = ids[1];
                startBackgroundLoad();
        } else {
            CalendarUtils.showToast(getApplicationContext(), R.string.jpush_msg_error);
            finish();
        }
    }
}
