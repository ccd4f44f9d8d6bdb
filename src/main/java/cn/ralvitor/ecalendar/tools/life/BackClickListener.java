package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/**
 * Confirms the deletion of the comment at a row of FeedBackDetailsActivity.
 */
final class BackClickListener implements View.OnClickListener {
	final FeedBackDeleteListener owner;
	final int position;

	BackClickListener(FeedBackDeleteListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		FeedBackDetailsActivity activity = owner.owner.activity;
		FeedBackComment comment = activity.replyList.get(position);
		FeedBackDetailsActivity.deleteComment(activity, activity.context, comment.id + "", position);
	}
}
