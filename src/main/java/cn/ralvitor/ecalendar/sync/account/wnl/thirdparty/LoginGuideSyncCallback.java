package cn.ralvitor.ecalendar.sync.account.wnl.thirdparty;

/**
 * Outcome of signing in to the account server with a third-party sign-in (PhoneLoginHelper).
 */
public interface LoginGuideSyncCallback {

	void onStart();

	void onSuccess();

	void onFailure();
}
