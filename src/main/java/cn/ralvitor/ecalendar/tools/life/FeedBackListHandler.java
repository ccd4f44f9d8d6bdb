package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.NoteItem;

import java.util.ArrayList;

/**
 * FeedBackListActivity's messages: 1 the first page (obj) replaces the list, 2 a later page is
 * added, 4 the list changed.
 */
final class FeedBackListHandler extends Handler {
	final FeedBackListActivity activity;

	FeedBackListHandler(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.feedList.clear();
			activity.feedList.addAll((ArrayList<NoteItem>) msg.obj);
			// fall through
		case 2:
			if (msg.what == 2) {
				activity.feedList.addAll((ArrayList<NoteItem>) msg.obj);
			}
			activity.hasMore = activity.pageNumber < activity.totalRecords;
			activity.loadingView.setVisibility(View.GONE);
			activity.footerLoadingView.bottomLayout.setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
			activity.emptyLayout.setVisibility(activity.feedList.isEmpty() ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
			break;
		case 4:
			activity.emptyLayout.setVisibility(activity.feedList.isEmpty() ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
