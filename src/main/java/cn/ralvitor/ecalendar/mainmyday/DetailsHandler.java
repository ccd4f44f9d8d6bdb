package cn.ralvitor.ecalendar.mainmyday;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

/**
 * LifeDetailsActivity's results on the main thread: 1 post loaded, 2 comments (arg1 1 first page,
 * 2 next page, 3 one deleted), 3 liked, 4 disliked, 5 comment sent, 6 share, 7 failed,
 * 8 post deleted, 9 post gone.
 */
final class DetailsHandler extends Handler {
	final LifeDetailsActivity activity;

	DetailsHandler(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		LifeDetailsActivity a = activity;
		switch (msg.what) {
		case 1:
			a.mLoadingView.setVisibility(View.GONE);
			a.mRefreshLayout.collapse();
			a.bindData();
			a.runTask(a.mContext, a.mThreadId.length() > 0 ? a.mThreadId : a.mPostData.id + "", 1);
			break;
		case 2:
			if (msg.arg1 == 1) {
				a.mDataList.clear();
			}
			if (msg.arg1 == 3) {
				a.mDataList.remove(msg.obj);
				a.mPostData.commentCount--;
			} else {
				a.mDataList.addAll((ArrayList) msg.obj);
			}
			a.mSpareFlag2 = false;
			a.mAdapter.notifyDataSetChanged();
			a.updateCounts();
			break;
		case 3:
			a.mPostData.isLike = 1;
			a.mPostData.likeCount++;
			a.updateCounts();
			break;
		case 4:
			a.mPostData.isUnlike = 1;
			a.mPostData.unlikeCount++;
			a.updateCounts();
			break;
		case 5:
			a.mInputEdit.setText("");
			a.mSpareText = "";
			a.mReplyTo = null;
			a.mPostData.commentCount++;
			a.hideKeyboard();
			a.runTask(a.mContext, a.mThreadId.length() > 0 ? a.mThreadId : a.mPostData.id + "", 1);
			break;
		case 6:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, a.mContent + " " + a.mPostData.shareLink);
			a.startActivity(Intent.createChooser(share, a.getString(R.string.life_share)));
			break;
		case 7:
			a.mLoadingView.setVisibility(View.GONE);
			a.mRefreshLayout.collapse();
			Toast.makeText(a, R.string.checknet, Toast.LENGTH_SHORT).show();
			break;
		case 8:
		case 9:
			a.finish();
			break;
		default:
			break;
		}
	}
}
