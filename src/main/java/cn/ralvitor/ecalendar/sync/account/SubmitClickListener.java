package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * GetBackPswActivity's submit button: starts the request for the account typed in.
 */
final class SubmitClickListener implements View.OnClickListener {

	private final GetBackPswActivity activity;

	SubmitClickListener(GetBackPswActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.submit();
	}
}
