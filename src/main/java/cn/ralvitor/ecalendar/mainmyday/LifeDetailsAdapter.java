package cn.ralvitor.ecalendar.mainmyday;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/** The post's comments: picture, name (and whom it answers), text and time. */
final class LifeDetailsAdapter extends BaseAdapter {
	final LifeDetailsActivity activity;

	LifeDetailsAdapter(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.mDataList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.mDataList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			ETNetworkImageView avatar = new ETNetworkImageView(activity);
			row.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
			LinearLayout texts = new LinearLayout(activity);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(new TextView(activity));
			texts.addView(new TextView(activity));
			texts.addView(new TextView(activity));
			row.addView(texts);
			avatar.setOnClickListener(activity.mAvatarClickListener);
		}
		LifeComment comment = (LifeComment) activity.mDataList.get(position);
		ETNetworkImageView avatar = (ETNetworkImageView) row.getChildAt(0);
		avatar.loadImage(comment.avatar, R.drawable.user_default_head);
		avatar.setTag(comment);
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(TextUtils.isEmpty(comment.replyToNick) ? comment.nick
				: comment.nick + " > " + comment.replyToNick);
		((TextView) texts.getChildAt(1)).setText(comment.content);
		((TextView) texts.getChildAt(2)).setText(comment.time);
		return row;
	}
}
