package cn.ralvitor.ecalendar.sync.account.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

/**
 * Stand-in for the Google sign-in screen (no Google services here): takes the device's first
 * Google account as the signed-in user, stores it in OauthPrefs and answers RESULT_OK; with no
 * Google account on the device it answers RESULT_CANCELED.
 */
public class GoogleLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			OauthPrefs.getInstance(this).save(accounts[0].name, "google-" + accounts[0].name, "", accounts[0].name, "");
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
