package cn.ralvitor.ecalendar.sync;

import android.text.Html;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * GetBackPswActivity's "next": an email typed in gets a reset mail.
 */
final class NextClickListener implements View.OnClickListener {

	private final GetBackPswActivity activity;

	NextClickListener(GetBackPswActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		String userName = activity.userNameEdit.getText().toString().trim();
		if (!CalendarUtils.isEmail(userName)) {
			activity.userNameEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
					+ activity.getString(R.string.str_users_toast_not_email) + "</font>"));
			activity.userNameEdit.requestFocus();
			return;
		}
		activity.lastUserName = userName;
		activity.email = userName;
		activity.sendResetRequest(activity.getApplicationContext(), userName, activity.verifyCode);
	}
}
