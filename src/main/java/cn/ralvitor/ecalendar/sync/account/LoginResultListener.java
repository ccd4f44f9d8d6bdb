package cn.ralvitor.ecalendar.sync.account;

/**
 * Result of saving the nickname on InitNick4PhoneLoginActivity: 100 (saved, close) or 101 (failed)
 * to its handler.
 */
final class LoginResultListener implements UserInfoCallback {

	private final InitNick4PhoneLoginActivity activity;

	LoginResultListener(InitNick4PhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.handler.sendEmptyMessage(100);
	}

	@Override
	public void onFailure() {
		activity.handler.sendEmptyMessage(101);
	}
}
