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

    private static NetRequestManager instance;

    /** Callbacks of the requests sent under a tag that are still to be answered. */
    static final java.util.Map<String, java.util.List<RequestCallback>> tagged =
            new java.util.HashMap<String, java.util.List<RequestCallback>>();

    /** Makes the shared instance ready (once). */
    public static void init(Context context) {
        if (instance == null) {
            instance = new NetRequestManager();
        }
    }

    public static NetRequestManager getInstance() {
        return instance;
    }

    /** The requests sent under the tag that are still under way answer nobody. */
    public void cancelRequests(String tag) {
        synchronized (tagged) {
            tagged.remove(tag);
        }
    }

    /** As sendRequest; the reply goes to the callback unless cancelRequests(tag) came first. */
    public static void sendRequest(Context context, final String tag, String url, Hashtable<String, String> params,
                                   Class<? extends RespStatusResultBean> type, final RequestCallback callback,
                                   boolean retry) {
        synchronized (tagged) {
            if (!tagged.containsKey(tag)) {
                tagged.put(tag, new java.util.ArrayList<RequestCallback>());
            }
            tagged.get(tag).add(callback);
        }
        sendRequest(context, url, params, type, new RequestCallback() {
            boolean live() {
                synchronized (tagged) {
                    java.util.List<RequestCallback> list = tagged.get(tag);
                    return list != null && list.remove(callback);
                }
            }

            @Override
            public void onPreSuccess(RespStatusResultBean result) {
                boolean pending;
                synchronized (tagged) {
                    java.util.List<RequestCallback> list = tagged.get(tag);
                    pending = list != null && list.contains(callback);
                }
                if (pending) {
                    callback.onPreSuccess(result);
                }
            }

            @Override
            public void onSuccess(RespStatusResultBean result) {
                if (live()) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(cn.ralvitor.eloader.LoaderError error) {
                if (live()) {
                    callback.onFail(error);
                }
            }
        }, retry);
    }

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
