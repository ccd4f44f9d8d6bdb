package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/** The events of the day, each under its year when it is the first of that year. */
final class HistoryAdapter extends BaseAdapter {
    final TodayInHisActivity activity;

    HistoryAdapter(TodayInHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.events == null ? 0 : activity.events.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.events.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new TextView(activity));
            row.addView(new TextView(activity));
            row.setOnClickListener(activity.clickListener);
        }
        HistoryEvent event = (HistoryEvent) activity.events.get(position);
        TextView year = (TextView) row.getChildAt(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(event.time);
        year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        year.setVisibility(event.firstOfYear == 1 ? View.VISIBLE : View.GONE);
        ((TextView) row.getChildAt(1)).setText(event.title);
        row.setTag(event);
        return row;
    }
}
