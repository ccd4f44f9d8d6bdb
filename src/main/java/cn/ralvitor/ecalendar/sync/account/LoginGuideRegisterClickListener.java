/*
 * Register button of the account-not-found dialog. After notifying VdsAgent it opens the email
 * registration screen for a result under request code 110, so that result returns to the login
 * guide activity.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.preferences.EmailRegistActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginGuideRegisterClickListener implements View.OnClickListener{
	
	private final LoginGuideHandler handler;
	LoginGuideRegisterClickListener(LoginGuideHandler handler) {
		this.handler = handler;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(handler.activity, EmailRegistActivity.class);
		handler.activity.startActivityForResult(intent, 110);
	}
}
