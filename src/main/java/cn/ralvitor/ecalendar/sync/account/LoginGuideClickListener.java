/*
 * Click listener for the login guide screen that only forwards the click to VdsAgent and takes no
 * other action.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginGuideClickListener implements View.OnClickListener{
	
	private final LoginGuideActivity activity;
	LoginGuideClickListener(LoginGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
}
