/*
 * No-op UserInfoCallback that ignores both outcomes of a profile fetch.
 */
package cn.ralvitor.ecalendar.sync.account;

final class EmptyUserInfoCallback implements UserInfoCallback{
	
	private final AccountHelper owner;
	EmptyUserInfoCallback(AccountHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess() {
	}
	@Override
	public void onFailure() {
	}
}
