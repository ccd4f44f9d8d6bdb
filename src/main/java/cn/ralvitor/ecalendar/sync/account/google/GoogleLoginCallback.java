package cn.ralvitor.ecalendar.sync.account.google;

/**
 * Outcome of GoogleLoginHelper.login: onSuccess when a Google sign-in is stored, onAuthRequired
 * when the user must pick an account in GoogleLoginActivity first.
 */
public interface GoogleLoginCallback {

	void onStart();

	void onSuccess();

	void onAuthRequired();
}
