package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * The comment box's send button: sends the comment, or asks to log in first.
 */
class CommentSendListener implements View.OnClickListener {
	private final NoticeDetailActivity activity;

	CommentSendListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitComment(true);
	}
}
