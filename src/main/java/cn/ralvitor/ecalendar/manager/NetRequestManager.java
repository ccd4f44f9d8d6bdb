package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.Hashtable;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;

/**
 * Sends GET requests whose JSON replies parse into a {@link RespStatusResultBean} type.
 */
public class NetRequestManager {

    /**
     * Requests url with the parameters off the UI thread; the reply, parsed into type, goes to the
     * callback (onPreSuccess off the UI thread, then onSuccess on it), or onFail when it failed.
     * With retry the request is tried a second time before it fails.
     */
    public static void sendRequest(Context context, final String url, final Hashtable<String, String> params,
                                   final Class<? extends RespStatusResultBean> type, final RequestCallback callback,
                                   final boolean retry) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                RespStatusResultBean result = null;
                for (int i = 0; i < (retry ? 2 : 1) && result == null; i++) {
                    try {
                        String json = NetworkUtils.getInstance().doGet(url, params);
                        if (json.length() > 0) {
                            result = new Gson().fromJson(json, type);
                        }
                    } catch (Exception e) {
                        result = null;
                    }
                }
                final RespStatusResultBean reply = result;
                if (callback == null) {
                    return;
                }
                if (reply != null) {
                    callback.onPreSuccess(reply);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply != null) {
                            callback.onSuccess(reply);
                        } else {
                            callback.onFail(null);
                        }
                    }
                });
            }
        }.start();
    }
}
