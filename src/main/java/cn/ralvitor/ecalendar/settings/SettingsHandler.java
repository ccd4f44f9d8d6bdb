package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * SettingsActivity's messages: the cache is cleared (progress closed, told), or the account was
 * refreshed (its name shown).
 */
final class SettingsHandler extends Handler {
	static final int CACHE_CLEARED = 1;
	static final int ACCOUNT_REFRESHED = 2;
	final SettingsActivity owner;

	SettingsHandler(SettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case CACHE_CLEARED:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner, android.R.string.ok, Toast.LENGTH_SHORT).show();
			break;
		case ACCOUNT_REFRESHED:
			String name = (String) msg.obj;
			owner.accountLabel.setVisibility(View.VISIBLE);
			owner.accountNameText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(name)) {
				owner.accountNameText.setText(name);
			}
			break;
		default:
			break;
		}
	}
}
