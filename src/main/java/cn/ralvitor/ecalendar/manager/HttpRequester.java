package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * Shared request helper; {@link #release()} drops it when the app exits.
 */
public class HttpRequester {
    private static HttpRequester instance;

    public static synchronized HttpRequester getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    public void release() {
        synchronized (HttpRequester.class) {
            instance = null;
        }
    }

    /** A GET request; see {@link NetworkUtils#doGet}. */
    public String request(String url, java.util.Hashtable<String, String> params) throws Exception {
        return NetworkUtils.getInstance().doGet(url, params);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
