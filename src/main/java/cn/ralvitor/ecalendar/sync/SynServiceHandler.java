package cn.ralvitor.ecalendar.sync;

import android.os.Handler;
import android.os.Message;

/**
 * SynService's handler: client messages (-1 register replyTo and sync, -2 unregister), progress (1001)
 * passed on to clients, and the relogin outcome (51 success: sync again; 52 failure).
 */
final class SynServiceHandler extends Handler {

	private final SynService service;

	SynServiceHandler(SynService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if (msg.replyTo != null && !service.clients.contains(msg.replyTo)) {
				service.clients.add(msg.replyTo);
			}
			// A client's -1 is its sync request (the manual sync buttons send it).
			service.startSyncThread();
			break;
		case -2:
			service.clients.remove(msg.replyTo);
			break;
		case 1001:
			service.sendToClients(msg);
			break;
		case 51:
			service.syncAgain();
			break;
		case 52:
			service.relogined = false;
			service.onSyncEnd("2003", 0, 0, 0);
			break;
		default:
			break;
		}
	}
}
