package cn.ralvitor.ecalendar.sync.preferences;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * RegistActivity's handler: 0/1 loading shown/hidden, 2 no answer, 7 bad e-mail (clear button
 * hidden), 1000 registered (RESULT_OK, closes), 1002 refused, 1005 the account exists.
 */
final class RegistHandler extends Handler {
	private final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.loadingView.setVisibility(View.GONE);
				break;
			case 2:
				CalendarUtils.showToast(activity.appContext, R.string.sync_error);
				break;
			case 7:
				activity.clearEmailButton.setVisibility(View.GONE);
				break;
			case 1000:
				CalendarUtils.showToast(activity.appContext, R.string.state_userlogin_success);
				TimeMasterActivity.monthChanged = true;
				activity.setResult(RegistActivity.RESULT_OK);
				activity.finish();
				break;
			case 1002:
				CalendarUtils.showToast(activity.appContext, R.string.regist_failed);
				break;
			case 1005:
				activity.emailEdit.requestFocus();
				CalendarUtils.showToast(activity.appContext, R.string.account_registered_retry);
				break;
			default:
				break;
		}
	}
}
