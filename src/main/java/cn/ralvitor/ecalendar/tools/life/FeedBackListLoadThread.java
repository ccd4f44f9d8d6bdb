package cn.ralvitor.ecalendar.tools.life;

/**
 * Asks for one page of FeedBackListActivity's posts (a later page unless it is the first).
 */
final class FeedBackListLoadThread extends Thread {
	final FeedBackListActivity activity;
	final int page;

	FeedBackListLoadThread(FeedBackListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		activity.dataLoader.loadList(page <= 1 ? 1 : 2, activity.context, page, activity);
	}
}
