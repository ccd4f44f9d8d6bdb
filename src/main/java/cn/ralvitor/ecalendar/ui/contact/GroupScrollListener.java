package cn.ralvitor.ecalendar.ui.contact;

import android.support.v7.widget.RecyclerView;

/**
 * Loads GroupListActivity's next page when the list stops at its last group and more are kept.
 */
final class GroupScrollListener extends RecyclerView.OnScrollListener {
	final GroupListActivity owner;

	GroupScrollListener(GroupListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE && owner.hasMoreData
				&& owner.layoutManager.findLastVisibleItemPosition() >= owner.groups.size() - 1) {
			owner.pageIndex++;
			owner.loadGroups(owner.pageIndex, false);
		}
	}
}
