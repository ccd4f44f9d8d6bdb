package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.LoginActivity;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * NoteBookSettingsActivity's buttons: save (signed in: the details go to the account service;
 * signed out: sign in first), cancel, log out (the screen shows the signed-out state), and the
 * hint that leads to signing in.
 */
final class ButtonClickListener implements View.OnClickListener {
	final NoteBookSettingsActivity owner;

	ButtonClickListener(NoteBookSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.save_btn:
			if (owner.loginState == 2) {
				owner.progressDialog = ProgressDialog.show(owner, null, owner.getString(R.string.loading));
				owner.syncData(owner.getApplicationContext());
				break;
			}
			// signed out: sign in first
		case R.id.action_hint:
			owner.startActivity(new Intent(owner, LoginActivity.class));
			break;
		case R.id.cancel_btn:
			owner.finish();
			break;
		case R.id.logout_btn:
			AccountHelper.getInstance(owner).logout();
			owner.initViews();
			break;
		default:
			break;
		}
	}
}
