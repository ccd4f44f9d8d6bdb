package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.EmailLogin;

/**
 * LoginActivity's e-mail sign-in: the e-mail screen signs in by itself and closes this screen
 * through the finish broadcast; opening it only marks the screen busy until it returns.
 */
final class EmailLoginCallback implements EmailLogin.Callback {
	private final LoginActivity activity;

	EmailLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		activity.busy = true;
	}
}
