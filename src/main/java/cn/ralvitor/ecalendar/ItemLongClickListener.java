package cn.ralvitor.ecalendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.data.NoteDbHelper;

/**
 * A long press on an unsynced row of ShowNotSyncDataActivity asks to delete it: a row the
 * server never had goes at once, any other is marked deleted (flag 7) for the next sync. The
 * list then reloads.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ShowNotSyncDataActivity activity;

  ItemLongClickListener(ShowNotSyncDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    if (position >= activity.dataList.size()) {
      return false;
    }
    final CalendarEvent event = (CalendarEvent) activity.dataList.get(position);
    new AlertDialog.Builder(activity).setMessage(R.string.delete)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            NoteDbHelper.open(activity.getApplicationContext());
            if (TextUtils.isEmpty(event.sid)) {
              NoteDbHelper.delete(event.id);
            } else {
              NoteDbHelper.updateState(event.id, 7, 0);
            }
            activity.loadDataAsync(activity.lineType, activity.lineTypeTemp, activity.loadOneType);
          }
        }).setNegativeButton(R.string.cancel, null).show();
    return true;
  }
}
