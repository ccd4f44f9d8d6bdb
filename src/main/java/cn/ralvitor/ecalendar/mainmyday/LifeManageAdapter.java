package cn.ralvitor.ecalendar.mainmyday;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import im.ecloud.ecalendar.R;

/**
 * The festival countries row, then one row per group; in edit mode hidden groups are greyed and
 * shown ones highlighted.
 */
final class LifeManageAdapter extends BaseAdapter {
    final LifeManageActivity activity;

    LifeManageAdapter(LifeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.items.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return position == 0 ? activity.selectedCountries : activity.items.get(position - 1);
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
        return position == 0 ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        if (position == 0) {
            // The screen finds the countries text by this id.
            row.setId(R.color.life_manage_countries_text);
            row.setText(activity.selectedCountries);
            activity.countryView = row;
            return row;
        }
        EcalendarNoteBookGroupBean group = (EcalendarNoteBookGroupBean) activity.items.get(position - 1);
        row.setText(group.labelName);
        row.setTextColor(!activity.editing ? Color.BLACK : group.is_show == 0 ? Color.GRAY : activity.highlightColor);
        return row;
    }
}
