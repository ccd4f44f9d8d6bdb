// Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry). Push: plain; no
// push service is reached and no message arrives.
package com.igexin.sdk;

import android.content.Context;

/** Getui push calls. Alias and feedback requests are accepted (true) and go nowhere. */
public class PushManager {
    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}
