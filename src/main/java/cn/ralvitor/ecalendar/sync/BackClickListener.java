package cn.ralvitor.ecalendar.sync;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * GetBackPswActivity's clear button: empties the user name field.
 */
final class BackClickListener implements View.OnClickListener {

	private final GetBackPswActivity activity;

	BackClickListener(GetBackPswActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.userNameEdit.setText("");
		activity.userNameEdit.requestFocus();
	}
}
