package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Intent;

/**
 * E-mail sign-in from a login screen: opens EmailLoginActivity (account and password), which
 * signs in, saves the session and starts a sync by itself.
 */
public class EmailLogin {

	/** Told when the e-mail sign-in screen was opened. */
	public interface Callback {
		void onOpened();
	}

	public static void login(Activity activity, Callback callback) {
		activity.startActivity(new Intent(activity, EmailLoginActivity.class));
		callback.onOpened();
	}
}
