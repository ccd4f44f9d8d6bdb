/*
 * Forwards the outcome of an auto-login to the owning SynService's handler: message 51 on success
 * and message 52 on failure.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.AutoLoginCallback;

final class SyncServiceCallback implements AutoLoginCallback {

	final SynService service;

	SyncServiceCallback(SynService synService) {
		service = synService;
	}

	@Override
	public final void onSuccess() {
		service.handler.sendEmptyMessage(51);
	}

	@Override
	public final void onFailure() {
		service.handler.sendEmptyMessage(52);
	}
}
