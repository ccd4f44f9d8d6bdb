package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.manager.HttpRequester;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.google.gson.Gson;

import java.util.Hashtable;

/**
 * Loads the signed-in user's messages (GET/POST https://client.service.example/api/auth/message/list,
 * answer MessageCollectResponseBean). Posts message 1 with the list (never null) on status 1000,
 * message 2 otherwise.
 */
final class MessageLoadThread extends Thread {
    static final String URL = "https://client.service.example/api/auth/message/list";
    final NewMessageActivity activity;

    MessageLoadThread(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MessageCollectResponseBean bean = null;
        try {
            SyncManager manager = SyncManager.getInstance(activity.getApplicationContext());
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("uid", manager.getUid());
            params.put("acctk", manager.getAccessToken());
            params.put("up", "ANDROID");
            params.put("device", manager.getDevice());
            String response = HttpRequester.getInstance((Context) null).request(URL, params);
            bean = parse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && bean.status == 1000) {
            activity.handler.obtainMessage(1, bean.data == null || bean.data.list == null
                    ? new java.util.ArrayList<MessageCollectResponseBean.MessageData>() : bean.data.list).sendToTarget();
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

    /** The answer as a bean; null for empty or malformed text. */
    static MessageCollectResponseBean parse(String response) {
        if (response == null || response.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response, MessageCollectResponseBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
