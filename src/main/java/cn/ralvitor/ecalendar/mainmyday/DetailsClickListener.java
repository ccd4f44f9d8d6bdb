package cn.ralvitor.ecalendar.mainmyday;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.CustomNoticeLoginDialog;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * LifeDetailsActivity's buttons: back, delete (own post), send, like, dislike, share. Liking,
 * disliking and commenting need an account.
 */
final class DetailsClickListener implements View.OnClickListener {
	final LifeDetailsActivity activity;

	DetailsClickListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LifeDetailsActivity a = activity;
		if (v == a.mBackButton) {
			a.goBack();
		} else if (v == a.mActionIcon) {
			if (a.mPostData.isMyPost == 1) {
				a.requestAction(a.mThreadId);
			}
		} else if (v == a.mShareLayout) {
			a.share();
		} else if (!AccountHelper.isLoggedIn(a.mContext)) {
			new CustomNoticeLoginDialog(a).show();
		} else if (v == a.mSendButton) {
			a.mSpareText = a.mInputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(a.mSpareText)) {
				LifeComment to = a.mReplyTo;
				a.runReplyTask(a.mContext, to != null ? to.id + "" : "", to != null ? to.uid : "", to != null ? to.nick : "");
			}
		} else if (v == a.mLikeLayout) {
			if (a.mPostData.isLike == 0) {
				a.like();
			}
		} else if (v == a.mUnlikeLayout) {
			if (a.mPostData.isUnlike == 0) {
				a.unlike();
			}
		}
	}
}
