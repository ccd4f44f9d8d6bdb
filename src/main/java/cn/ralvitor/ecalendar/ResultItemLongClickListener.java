package cn.ralvitor.ecalendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.SearchResult;

/**
 * A long press on a SearchAllDataActivity row asks to delete it; the delete runs off the main
 * thread (notes, reminders and events each their own way) and the row then leaves the list.
 */
final class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final SearchAllDataActivity activity;

   ResultItemLongClickListener(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      if (position >= activity.resultItems.size()) {
         return false;
      }
      final SearchResult item = activity.resultItems.get(position);
      new AlertDialog.Builder(activity).setMessage(R.string.delete)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  new Thread() {
                     @Override
                     public void run() {
                        int what;
                        if (item.lineType == 1) {
                           SearchAllDataActivity.deleteNote(activity, item);
                           what = activity.typeNote;
                        } else {
                           if (item.lineType == 2) {
                              SearchAllDataActivity.deleteRemind(activity, item);
                           } else {
                              SearchAllDataActivity.deleteEvent(activity, item);
                           }
                           what = activity.typeCalendar;
                        }
                        activity.handler.obtainMessage(what, item).sendToTarget();
                     }
                  }.start();
               }
            }).setNegativeButton(R.string.cancel, null).show();
      return true;
   }
}
