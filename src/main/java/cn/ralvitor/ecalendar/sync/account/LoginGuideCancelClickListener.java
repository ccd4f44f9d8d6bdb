/*
 * Click listener for the cancel button of the login guide's account-not-found dialog; it only
 * forwards the click to VdsAgent and does nothing else.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginGuideCancelClickListener implements View.OnClickListener{
	
	private final LoginGuideHandler handler;
	LoginGuideCancelClickListener(LoginGuideHandler handler) {
		this.handler = handler;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
}
