package cn.ralvitor.ecalendar.mainmyday;

import android.widget.AbsListView;

/** At the end of the comments, loads their next page while there is one. */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final LifeDetailsActivity activity;

	ListScrollListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int first, int visible, int total) {
		LifeDetailsActivity a = activity;
		if (total > 0 && first + visible >= total && !a.mSpareFlag2 && a.mSpareIndex1 < a.mSpareIndex2) {
			a.mSpareFlag2 = true;
			a.runTask(a.mContext, a.mThreadId.length() > 0 ? a.mThreadId : a.mPostData.id + "", 2);
		}
	}
}
