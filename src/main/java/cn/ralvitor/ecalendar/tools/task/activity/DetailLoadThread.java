package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.HttpRequester;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.Hashtable;

/**
 * Sends the answer to an invitation (resp 1 accept, 2 refuse) and reads the reply: a task
 * invitation through parseDetailResponse, a group one (types 20, 21, 25) through
 * parseGroupResponse. Success posts message 3 with arg1 1 for accept, 0 for refuse; failure
 * posts 2 with {status, desc}.
 */
final class DetailLoadThread extends Thread {
    final TaskMessageDetailActivity activity;
    final boolean accept;

    DetailLoadThread(TaskMessageDetailActivity activity, boolean accept) {
        this.activity = activity;
        this.accept = accept;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        SyncManager manager = SyncManager.getInstance(activity.getApplicationContext());
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", manager.getUid());
        params.put("acctk", manager.getAccessToken());
        params.put("up", "ANDROID");
        params.put("device", manager.getDevice());
        params.put("invite_key", activity.inviteKey);
        params.put("resp", accept ? "1" : "2");
        String response;
        try {
            response = HttpRequester.getInstance((Context) null)
                    .request("https://client.service.example/api/auth/invite_response", params);
        } catch (Exception e) {
            // A failed request reads as an empty reply, which the parsers answer with 1007.
            e.printStackTrace();
            response = "";
        }
        if (response == null) {
            response = "";
        }
        String[] result;
        if (activity.msgType == 20 || activity.msgType == 21 || activity.msgType == 25) {
            result = activity.parseGroupResponse(response, accept);
        } else {
            result = activity.parseDetailResponse(response, accept);
        }
        if ("1000".equals(result[0])) {
            activity.modified = true;
            activity.handler.obtainMessage(3, accept ? 1 : 0, 0).sendToTarget();
        } else {
            activity.handler.obtainMessage(2, result).sendToTarget();
        }
    }
}
