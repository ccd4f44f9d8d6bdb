/*
 * Retry button of the account-not-found dialog: it flips the server setting with toggleEnvironment
 * before calling doLogin, so the new attempt uses the switched server.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginGuideRetryClickListener implements View.OnClickListener{
	
	private final LoginGuideHandler handler;
	LoginGuideRetryClickListener(LoginGuideHandler handler) {
		this.handler = handler;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		handler.activity.toggleEnvironment();
		handler.activity.doLogin();
	}
}
