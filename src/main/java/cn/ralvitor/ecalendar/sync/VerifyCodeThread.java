package cn.ralvitor.ecalendar.sync;

import java.util.Hashtable;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Asks the account server whether the name typed on FastRegistActivity can still register (the
 * verify-code request of type "register"); its status goes to the handler as message 4.
 */
final class VerifyCodeThread extends Thread {
    private final FastRegistActivity activity;

    VerifyCodeThread(FastRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountHelper helper = AccountHelper.getInstance(activity.appContext);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("usr", activity.usernameEdit.getText().toString().trim());
        params.put("type", "register");
        int status = helper.postStatus("/api/verify_code", params);
        activity.handler.obtainMessage(4, status, 0).sendToTarget();
    }
}
