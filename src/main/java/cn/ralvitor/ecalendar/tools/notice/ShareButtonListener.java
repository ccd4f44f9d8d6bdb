package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

/**
 * Shares the reminder (title, date and countdown) as text through the apps that take it.
 */
class ShareButtonListener implements View.OnClickListener {
	private final NoticeDetailActivity activity;

	ShareButtonListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	/** The chooser for sharing the reminder's text. */
	static Intent shareIntent(NoticeDetailActivity activity) {
		String text = activity.alarmData.title + "\n" + activity.timePrefix + " " + activity.firstValue + " "
				+ activity.firstUnit + " " + activity.secondValue + " " + activity.secondUnit2;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		return Intent.createChooser(send, activity.alarmData.title);
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(shareIntent(activity));
	}
}
