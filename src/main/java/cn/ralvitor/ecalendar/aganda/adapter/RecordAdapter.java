package cn.ralvitor.ecalendar.aganda.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ConfigManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ScheduleItem;

import java.util.ArrayList;

/**
 * Past records: a month separator row (itemType 3) or a record row with its content, date and
 * time.
 */
public class RecordAdapter extends BaseAdapter {
    /** Told when a record leaves the list, so its month separator can go too. */
    public interface Callback {
        void onItemRemoved(ScheduleItem item);
    }

    public final ArrayList<ScheduleItem> items;
    private final Activity activity;
    private final ConfigManager configManager;
    private final Callback callback;
    private final ListView listView;

    public RecordAdapter(ListView listView, ArrayList<ScheduleItem> items, Activity activity,
            ConfigManager configManager, Callback callback) {
        this.listView = listView;
        this.items = new ArrayList<ScheduleItem>(items);
        this.activity = activity;
        this.configManager = configManager;
        this.callback = callback;
    }

    /** Removes a record and tells the callback. */
    public void remove(ScheduleItem item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
            if (callback != null) {
                callback.onItemRemoved(item);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType == 3 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleItem item = items.get(position);
        if (item.itemType == 3) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_date,
                        parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_text)).setText(
                    item.showYear + "-" + CalendarUtils.twoDigits(item.showMonth));
            return convertView;
        }
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_task,
                    parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(item.year + "-"
                + CalendarUtils.twoDigits(item.month) + "-" + CalendarUtils.twoDigits(item.date));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                CalendarUtils.twoDigits(item.hour) + ":" + CalendarUtils.twoDigits(item.minute));
        return convertView;
    }
}
