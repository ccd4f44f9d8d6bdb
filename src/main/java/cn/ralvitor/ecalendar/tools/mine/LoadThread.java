package cn.ralvitor.ecalendar.tools.mine;

import android.content.Context;

/**
 * Reads one page of AttachmentActivity's attachments off the main thread.
 */
public class LoadThread extends Thread {
	private AttachmentActivity activity;
	private Context context;
	private int page;

	public LoadThread(AttachmentActivity activity, Context context, int page) {
		this.activity = activity;
		this.context = context;
		this.page = page;
	}

	@Override
	public void run() {
		activity.readMediaData(context, page);
	}
}
