/*
 * Applies the results of the second phone screen's background work on this handler's thread, keyed
 * by msg.what. 1 is success, 2 shows an error toast, and 3 and 4 close the screen and open
 * BindFailNoticeActivity with different arguments. Cases 1 to 4 each first dismiss the progress
 * dialog if it is showing. Any other what value, such as 0, is ignored.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.account.InitNick4PhoneLoginActivity;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bus.event.ResultEvent;
import cn.ralvitor.ecalendar.bus.event.TaskBindEvent;
import im.ecloud.ecalendar.R;

/**
 * 登录结果处理
 */
final class PhoneLoginResultHandler extends Handler {

    private final PhoneSecondActivity activity;

    PhoneLoginResultHandler(PhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages arriving once the screen is finishing are dropped. This also drops any message
        // queued behind a case 3 or 4, since those have just called finish().
        if (activity.activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // Success hides the keyboard, toasts the text, and tells listeners through two
                // events that the bind task and the result with code 1000 succeeded.
                CalendarUtils.hideSoftInputFromWindow(activity.activity, activity.activity.getCurrentFocus().getWindowToken());
                CalendarUtils.showToast(activity.appContext, msg.getData().getString("content"));
                EventBus.getDefault().post(new TaskBindEvent(activity.loginType, true));
                EventBus.getDefault().post(new ResultEvent(true, 1000));
                // Only a success whose text equals the login-success string can open the nickname
                // screen, and only when CalendarUtils reports a nickname is needed. A what=1
                // carrying another text, such as the bind success title, goes straight to
                // finish().
                if (msg.getData().getString("content").equals(activity.appContext.getString(R.string.phone_login_success)) && CalendarUtils.needInitNick(activity.appContext)) {
                    activity.startActivity(new Intent(activity.activity, InitNick4PhoneLoginActivity.class));
                }
                activity.activity.finish();
                break;
            case 2:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                CalendarUtils.showToast(activity.appContext, msg.getData().getString("content"));
                break;
            case 3:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // The screen finishes before the notice screen starts; the notice screen receives
                // 0 here and 3 in case 4.
                activity.activity.finish();
                BindFailNoticeActivity.start(activity.activity, 0);
                break;
            case 4:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.activity.finish();
                BindFailNoticeActivity.start(activity.activity, 3);
                break;
            default:
                break;
        }
    }

}
