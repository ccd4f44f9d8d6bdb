package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.SearchResult;
import cn.ralvitor.ecalendar.tools.notebook.AddNoteActivity;

/**
 * Opens a SearchAllDataActivity row for editing: a note in the note editor, anything else in
 * the quick-add screen; the search reruns on return.
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {
   final SearchAllDataActivity activity;

   ResultItemClickListener(SearchAllDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The loading footer has no row.
      if (position >= activity.resultItems.size()) {
         return;
      }
      SearchResult item = activity.resultItems.get(position);
      Intent intent;
      if (item.lineType == 1) {
         intent = new Intent(activity, AddNoteActivity.class);
         intent.putExtra("noteId", item.id);
      } else {
         intent = new Intent(activity, FastAddContentActivity.class);
         intent.putExtra("id", item.id);
         intent.putExtra("catId", item.categoryId);
         intent.putExtra("year", item.year);
         intent.putExtra("month", item.month);
         intent.putExtra("date", item.day);
         intent.putExtra("hour", item.hour);
         intent.putExtra("minute", item.minute);
      }
      activity.startActivityForResult(intent, 1);
   }
}
