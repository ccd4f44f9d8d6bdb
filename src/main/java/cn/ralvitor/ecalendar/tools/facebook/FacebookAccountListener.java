package cn.ralvitor.ecalendar.tools.facebook;

/**
 * Told what FacebookAccountManager's login, binding and session checks came to.
 */
public interface FacebookAccountListener {
	void onLoggedIn();

	void onLoggedOut();

	void onRelogin();

	void onNeedBind();

	void onError();

	void onSyncSuccess();

	/** status is the service's status ("1005") or "" for any other failure. */
	void onSyncError(String status);
}
