/*
 * Reloads the personal info screen through refreshInfo once the request succeeds; start and
 * failure do nothing, so no dialog or toast appears.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;

final class PersonalInfoRefreshListener implements PushAliasListener {
	
	private final PersonalInfoActivity activity;
	PersonalInfoRefreshListener(PersonalInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}
	@Override
	public void onSuccess(Object data) {
		activity.refreshInfo();
	}
	@Override
	public void onFail(Object data) {
		
	}
}
