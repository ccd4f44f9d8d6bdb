package cn.ralvitor.ecalendar.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.appinfo.GroupContentItem;
import cn.ralvitor.ecalendar.bean.EcalendarContentBean;

import java.util.ArrayList;

/**
 * Rows of the current tab of GroupContentListActivity: each content item with its title.
 */
final class ContentAdapter extends BaseAdapter {
    final GroupContentListActivity activity;

    ContentAdapter(GroupContentListActivity activity) {
        this.activity = activity;
    }

    /** Adds a loaded page (the server's records of the group) to the current tab's list and redraws. */
    @SuppressWarnings("unchecked")
    final void notifyListDataChanged(ArrayList page) {
        for (Object o : page) {
            EcalendarContentBean bean = (EcalendarContentBean) o;
            GroupContentItem item = new GroupContentItem();
            item.id = bean.id;
            item.catId = activity.groupInfo.id;
            item.type = bean.lineType;
            item.isRing = bean.isRing;
            item.title = bean.title;
            activity.currentItems.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return activity.currentItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.currentItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_groupcontent_note,
                    parent, false);
        }
        GroupContentItem item = (GroupContentItem) activity.currentItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        return convertView;
    }
}
