package cn.ralvitor.ecalendar.tools.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's payments for the VIP membership. Only what the application uses at exit is here;
 * release drops the instance and what it holds.
 */
public class PayManager {
    private static PayManager instance;
    private static final Runnable RELEASE_ON_EXIT = new Runnable() {
        @Override
        public void run() {
            PayManager p = instance;
            if (p != null) {
                p.release();
            }
        }
    };

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        // The application's exit releases the payments.
        cn.ralvitor.ecalendar.common.ApplicationManager.addExitHook(RELEASE_ON_EXIT);
        return instance;
    }

    /**
     * Has the server check a purchase made before login (type: the store, unused with one store);
     * the VIP status it answers is kept by UpdateAndCheckVipUtils.
     */
    public void checkVip(Context context, PayOrder payOrder, int type) {
        PayResult result = payOrder.getPayResult();
        if (result != null) {
            UpdateAndCheckVipUtils.getInstance(context).valIsUpdareVIPOK(context, result, new Handler(Looper.getMainLooper()));
        }
    }

    public void release() {
        synchronized (PayManager.class) {
            instance = null;
        }
    }
}
