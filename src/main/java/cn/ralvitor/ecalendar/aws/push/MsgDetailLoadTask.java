package cn.ralvitor.ecalendar.aws.push;

/**
 * Syncs the pushed item off the main thread: by its key when the message names an item key
 * (refId "0"), else by its user and occurrence ids; a found item is opened through message 100.
 */
final class MsgDetailLoadTask implements Runnable {
	final MsgDetailTmpActivity activity;

	MsgDetailLoadTask(MsgDetailTmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int id = "0".equals(this.activity.refId) ? this.activity.syncItemByKey(this.activity.refSubKey)
				: this.activity.syncItem(this.activity.msgType, this.activity.refId, this.activity.refSubKey);
		if (id > 0) {
			this.activity.handler.obtainMessage(100, id, 0).sendToTarget();
		}
	}
}
