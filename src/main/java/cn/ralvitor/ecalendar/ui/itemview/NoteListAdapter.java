package cn.ralvitor.ecalendar.ui.itemview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.BaseEventBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.ArrayList;

/**
 * The notes to choose from for a note widget: title (or text) over date and time; the chosen one
 * is highlighted.
 */
public class NoteListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<CalendarEvent> notes;
	private int selectedId = -1;

	public NoteListAdapter(Context context, ArrayList<CalendarEvent> notes) {
		this.context = context;
		this.notes = notes;
	}

	public void setSelectedId(int id) {
		selectedId = id;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notes.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(24, 16, 24, 16);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		CalendarEvent note = notes.get(position);
		String title = note.title == null || note.title.length() == 0 ? note.note : note.title;
		((TextView) row.getChildAt(0)).setText(title);
		Object bean = note;
		String when = bean instanceof BaseEventBean ? ((BaseEventBean) bean).dateText + " " + ((BaseEventBean) bean).timeText : "";
		((TextView) row.getChildAt(1)).setText(when);
		row.setBackgroundColor(note.id == selectedId ? 0x22ff5a5a : Color.TRANSPARENT);
		return row;
	}
}
