package cn.ralvitor.ecalendar.tools.life;

/**
 * Replies with mes to the life message id (written by to), as the send button does.
 */
final class SendReplyThread extends Thread {
	final LifeMessageActivity activity;
	final String mes;
	final String to;
	final int id;

	SendReplyThread(LifeMessageActivity activity, String mes, String to, int id) {
		this.activity = activity;
		this.mes = mes;
		this.to = to;
		this.id = id;
	}

	@Override
	public void run() {
		new SendMessageThread(activity, mes, to, String.valueOf(id)).run();
	}
}
