package cn.ralvitor.ecalendar.mainmyday;

import android.view.View;

/** A commenter's picture tapped (the comment in the tag): the next comment replies to them. */
final class AvatarClickListener implements View.OnClickListener {
	final LifeDetailsActivity activity;

	AvatarClickListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.replyTo((LifeComment) v.getTag());
	}
}
