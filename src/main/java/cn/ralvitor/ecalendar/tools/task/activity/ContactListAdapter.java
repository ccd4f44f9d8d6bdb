package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.ArrayList;

/**
 * The contacts of SelectContactActivity: a row per person, ticked when picked, and under a
 * person with several numbers or addresses one row for each.
 */
class ContactListAdapter extends BaseExpandableListAdapter {
    final SelectContactActivity activity;

    ContactListAdapter(SelectContactActivity activity) {
        this.activity = activity;
    }

    /** The people listed. */
    ArrayList items() {
        return activity.allContacts == null ? new ArrayList() : activity.allContacts;
    }

    @Override
    public int getGroupCount() {
        return items().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ContactItem item = (ContactItem) getGroup(groupPosition);
        int count = item.phoneList.size() + item.emailList.size();
        return count > 1 ? count : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items().get(groupPosition);
    }

    /** The address at a child index: the numbers first, then the addresses. */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ContactItem item = (ContactItem) getGroup(groupPosition);
        return childPosition < item.phoneList.size() ? item.phoneList.get(childPosition)
                : item.emailList.get(childPosition - item.phoneList.size());
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContactItem item = (ContactItem) getGroup(groupPosition);
        CheckedTextView row = row(convertView, parent);
        String address = item.phoneList.size() + item.emailList.size() == 1
                ? (item.phoneList.size() == 1 ? item.phoneList.get(0) : item.emailList.get(0)) : "";
        row.setText(address.length() == 0 || address.equals(item.name) ? item.name : item.name + "  " + address);
        row.setChecked(item.selected);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ContactItem item = (ContactItem) getGroup(groupPosition);
        CheckedTextView row = row(convertView, parent);
        row.setText("    " + getChild(groupPosition, childPosition));
        row.setChecked(item.checked != null && childPosition < item.checked.length && item.checked[childPosition]);
        return row;
    }

    private CheckedTextView row(View convertView, ViewGroup parent) {
        return convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) activity.inflater.inflate(android.R.layout.simple_list_item_multiple_choice,
                        parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
