package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Runs one sync of SynService off the main thread and reports on the service's handler. When the
 * server asks for a new sign-in, signs in again once with the stored account (SyncServiceCallback
 * answers 51 or 52).
 */
final class SynThread extends Thread {

	private final SynService service;

	SynThread(SynService service) {
		this.service = service;
	}

	@Override
	public void run() {
		final Object[] result = service.doSync();
		if ("1005".equals(result[0]) && !service.relogined) {
			service.relogined = true;
			AccountHelper.getInstance(service).autoLogin(new SyncServiceCallback(service));
			return;
		}
		service.relogined = false;
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				service.onSyncEnd((String) result[0], (Integer) result[1], (Integer) result[2], (Integer) result[3]);
			}
		});
	}
}
