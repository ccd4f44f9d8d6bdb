package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.notebook.AddNoteActivity;

/**
 * Opens an unsynced row of ShowNotSyncDataActivity for editing: a note in the note editor,
 * anything else in the quick-add screen; the list reloads on return.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
  final ShowNotSyncDataActivity activity;

  ItemClickListener(ShowNotSyncDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position >= activity.dataList.size()) {
      return;
    }
    CalendarEvent event = (CalendarEvent) activity.dataList.get(position);
    Intent intent;
    if (event.lineType == 1) {
      intent = new Intent(activity, AddNoteActivity.class);
      intent.putExtra("noteId", event.id);
    } else {
      intent = new Intent(activity, FastAddContentActivity.class);
      intent.putExtra("id", event.id);
      intent.putExtra("catId", event.catId);
      intent.putExtra("sub_catid", event.subCatId);
      intent.putExtra("year", event.year);
      intent.putExtra("month", event.month);
      intent.putExtra("date", event.date);
      intent.putExtra("hour", event.hour);
      intent.putExtra("minute", event.minute);
    }
    activity.startActivity(intent);
  }
}
