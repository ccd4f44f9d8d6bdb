package cn.ralvitor.ecalendar.tools.life;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * The views of one comment row of FeedBackCommentsAdapter.
 */
final class FeedBackCommentHolder {
	TextView tvName;
	TextView tvContent;
	TextView tvTime;
	ETNetworkImageView ivAvatar;
	ImageView ivDelete;

	FeedBackCommentHolder(FeedBackCommentsAdapter adapter) {
	}
}
