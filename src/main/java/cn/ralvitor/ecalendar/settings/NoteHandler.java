package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.ui.itemview.NoteListAdapter;

/**
 * Shows the notes ConfigureNote2x2Activity loaded: fills in their date texts and sets or refreshes
 * the list's adapter.
 */
final class NoteHandler extends Handler {
	static final int LOADED = 1;
	final ConfigureNote2x2Activity owner;

	NoteHandler(ConfigureNote2x2Activity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == LOADED) {
			ConfigureNote2x2Activity.formatNoteDates(owner, owner.noteList);
			if (owner.noteAdapter == null) {
				owner.noteAdapter = new NoteListAdapter(owner, owner.noteList);
				owner.noteListView.setAdapter(owner.noteAdapter);
			} else {
				owner.noteAdapter.notifyDataSetChanged();
			}
			ConfigureNote2x2Activity.resetNeedReload(owner);
		}
	}
}
