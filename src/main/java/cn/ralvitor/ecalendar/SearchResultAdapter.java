package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.model.SearchResult;

import java.util.ArrayList;

/**
 * Rows of SearchAllDataActivity: notes (viewType 0) in the note layout, everything else in the
 * common layout, each with its summary and date.
 */
final class SearchResultAdapter extends BaseAdapter {
   private ArrayList<SearchResult> items;
   private final Activity activity;

   SearchResultAdapter(ArrayList<SearchResult> items, Activity activity) {
      this.items = items;
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      return items.size();
   }

   @Override
   public final Object getItem(int position) {
      return items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final int getViewTypeCount() {
      return 2;
   }

   @Override
   public final int getItemViewType(int position) {
      return items.get(position).viewType == 0 ? 0 : 1;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      SearchResult item = items.get(position);
      boolean note = getItemViewType(position) == 0;
      if (convertView == null) {
         convertView = activity.getLayoutInflater().inflate(note ? R.layout.searchalldata_item_note
               : R.layout.searchalldata_item_common, null);
      }
      TextView title = (TextView) convertView.findViewById(note ? R.id.tv_searchalldataItem_noteTitle
            : R.id.tv_searchalldata_item_common_title);
      TextView time = (TextView) convertView.findViewById(note ? R.id.tv_searchalldataItem_noteTime
            : R.id.tv_searchalldata_item_common_time);
      title.setText(SearchAllDataActivity.buildSummary(item));
      time.setText(item.year + "-" + item.month + "-" + item.day);
      return convertView;
   }

   /** Lets go of the rows when the screen goes. */
   final void release() {
      items = new ArrayList<SearchResult>();
   }
}
