/*
 * Lists saved search history strings, each row showing the text and a delete icon. setData
 * replaces the contents of the items list in place and does not notify the list, so callers must
 * refresh it themselves. Rows are inflated once and their widgets kept in a HistoryItemHolder tag.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.db.DatabaseManager;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends BaseAdapter {
    private HistoryItemHolder holder;
    ArrayList<String> items = new ArrayList<>();
    private Context context;
    private final DatabaseManager databaseManager;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        databaseManager = DatabaseManager.getInstance(context);
    }

    public final void setData(ArrayList<String> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so it changes when earlier items are removed.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup group) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_search_history_item, group, false);
            holder = new HistoryItemHolder(this);
            holder.text = (TextView) view.findViewById(R.id.search_history_text);
            holder.deleteImage = (ImageView) view.findViewById(R.id.item_action_image);
            view.setTag(holder);
        } else {
            holder = (HistoryItemHolder) view.getTag();
        }
        String s = items.get(i);
        holder.text.setText(s);
        // A new listener per bind captures the current text and position, so a recycled row
        // deletes the entry it now shows.
        holder.deleteImage.setOnClickListener(new HistoryDeleteListener(this, s, i));
        return view;
    }
}
