package cn.ralvitor.ecalendar.tools.notice;

/**
 * The list page of NoticeActivity: all festivals, birthdays and reminders, with the countdown to
 * the first.
 */
class AllNoticeFragment extends AllNoticeView {

	AllNoticeFragment(NoticeActivity activity) {
		super(activity);
	}

	/** Reloads the list after a reminder was added, changed or deleted. */
	void onItemChanged(int position, boolean isDelete) {
		reloadData();
	}

	/** Loads the list again and restarts the countdown. */
	void refresh() {
		if (!isInitData) {
			initData();
		} else {
			reloadData();
		}
		startRefresh();
	}

	/** Stops the countdown while the page is not shown. */
	void pause() {
		flag = false;
	}
}
