package cn.ralvitor.ecalendar.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.sync.NoticeSync;

import java.util.ArrayList;

/**
 * The followed groups of GroupContentListActivity, by name; isOpen tells whether the shown group
 * is a shared one.
 */
final class GroupFilterAdapter extends BaseAdapter {
    final GroupContentListActivity activity;
    private final CalendarDataManager calendarManager;
    private final NoticeSync noticeSync;
    private final ArrayList items;
    private int isOpen;

    GroupFilterAdapter(GroupContentListActivity activity, CalendarDataManager calendarManager,
            NoticeSync noticeSync, ArrayList items) {
        this.activity = activity;
        this.calendarManager = calendarManager;
        this.noticeSync = noticeSync;
        this.items = items;
    }

    final void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(activity);
        }
        ((TextView) convertView).setText(String.valueOf(items.get(position)));
        return convertView;
    }
}
