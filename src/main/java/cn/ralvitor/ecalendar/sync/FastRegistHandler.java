package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

/**
 * The UI side of FastRegistActivity: 1 and 3 fill in the name and password it was started with,
 * 2 takes the registration's LoginInfo (signed in: the screen closes with RESULT_OK), 4 the status
 * of the name check (1000: the name is free).
 */
final class FastRegistHandler extends Handler {
    final FastRegistActivity activity;

    FastRegistHandler(FastRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.usernameEdit.setText(activity.initialName);
            break;
        case 3:
            activity.passwordEdit.setText(activity.initialPassword);
            activity.repeatPasswordEdit.setText(activity.initialPassword);
            break;
        case 2: {
            LoginInfo info = (LoginInfo) msg.obj;
            if (info != null && info.status == 1000) {
                CalendarUtils.handleLogin(activity.appContext, info.uid);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                CalendarUtils.showToast(activity.appContext, LoginErrorMessages.getErrorMessage(activity.appContext,
                        ErrorType.REGISTER, info == null ? -1 : info.status, info == null ? "" : info.desc));
            }
            break;
        }
        case 4:
            CalendarUtils.showToast(activity.appContext, msg.arg1 == 1000 ? R.string.fast_regist_name_free
                    : R.string.fast_regist_name_taken);
            break;
        default:
            break;
        }
    }
}
