package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

/**
 * Reloads the notes of ConfigureNote2x2Activity when the list is scrolled to its end after a
 * change (needReload set on return from the note editor).
 */
final class NoteScrollListener implements AbsListView.OnScrollListener {
	final ConfigureNote2x2Activity owner;

	NoteScrollListener(ConfigureNote2x2Activity owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && owner.needReload && view.getLastVisiblePosition() >= view.getCount() - 1) {
			owner.refreshNotes();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
