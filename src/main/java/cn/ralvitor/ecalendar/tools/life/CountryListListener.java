package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/**
 * The delete icon of a comment row (its tag the row): asks before deleting the comment.
 */
final class CountryListListener implements View.OnClickListener {
	final FeedBackDetailsActivity activity;

	CountryListListener(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new FeedBackDeleteListener(this).onDelete(((Integer) v.getTag()).intValue());
	}
}
