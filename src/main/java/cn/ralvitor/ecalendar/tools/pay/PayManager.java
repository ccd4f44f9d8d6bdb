package cn.ralvitor.ecalendar.tools.pay;

import android.content.Context;

/**
 * The app's payments for the VIP membership. Only what the application uses at exit is here;
 * release drops the instance and what it holds.
 */
public class PayManager {
    private static PayManager instance;

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void release() {
        synchronized (PayManager.class) {
            instance = null;
        }
    }
}
