package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Starts choosing reminders to delete with the long-pressed one checked (the alarm and the
 * several-times lists).
 */
class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < ((ListView) parent).getHeaderViewsCount()) {
			return true;
		}
		((ListView) parent).setItemChecked(position, true);
		return true;
	}
}
