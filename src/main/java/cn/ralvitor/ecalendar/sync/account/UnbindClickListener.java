package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirms "unbind" on the profile: opens UnbindTipActivity, which explains and does it.
 */
final class UnbindClickListener implements View.OnClickListener {

	private final PersonalInfoActivity activity;

	UnbindClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.startActivity(new Intent(activity, UnbindTipActivity.class));
	}
}
