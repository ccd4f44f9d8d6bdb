package cn.ralvitor.ecalendar.sync;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The buttons of FastRegistActivity: back closes it, start checks that the name is still free,
 * register registers the name and password (typed twice, the same).
 */
final class FastRegistClickListener implements View.OnClickListener {
    final FastRegistActivity activity;

    FastRegistClickListener(FastRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String name = activity.usernameEdit.getText().toString().trim();
        switch (v.getId()) {
        case R.id.btn_back_login_syncview:
            activity.finish();
            break;
        case R.id.btn_start_register:
            if (name.length() == 0) {
                CalendarUtils.showToast(activity.appContext, R.string.fast_regist_no_name);
            } else {
                activity.requestVerification();
            }
            break;
        case R.id.btn_register_fast:
            String pwd = activity.passwordEdit.getText().toString();
            if (name.length() == 0) {
                CalendarUtils.showToast(activity.appContext, R.string.fast_regist_no_name);
            } else if (pwd.length() == 0) {
                CalendarUtils.showToast(activity.appContext, R.string.fast_regist_no_password);
            } else if (!pwd.equals(activity.repeatPasswordEdit.getText().toString())) {
                CalendarUtils.showToast(activity.appContext, R.string.fast_regist_password_mismatch);
            } else {
                activity.registerUser();
            }
            break;
        default:
            break;
        }
    }
}
