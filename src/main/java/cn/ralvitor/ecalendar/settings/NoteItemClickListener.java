package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Chooses the tapped note for the widget (marked in the list); confirm then saves it.
 */
final class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final ConfigureNote2x2Activity owner;

	NoteItemClickListener(ConfigureNote2x2Activity owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		owner.selectedNoteId = owner.noteList.get(position).id;
		owner.selectedText = "";
		owner.noteAdapter.setSelectedId(owner.selectedNoteId);
	}
}
