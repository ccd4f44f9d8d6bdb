package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.Arrays;

/**
 * A tap on one number or address of a person: it is picked or unpicked. At most one number and
 * one address of a person are picked; the person counts as picked while any is.
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectContactActivity activity;

    ChildClickListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
            long id) {
        ContactItem item = (ContactItem) parent.getExpandableListAdapter().getGroup(groupPosition);
        if (item.checked == null || childPosition >= item.checked.length) {
            return true;
        }
        if (item.checked[childPosition]) {
            if (!item.removable) {
                return true;
            }
            item.checked[childPosition] = false;
        } else {
            int phones = item.phoneList.size();
            if (childPosition < phones) {
                Arrays.fill(item.checked, 0, phones, false);
            } else {
                Arrays.fill(item.checked, phones, item.checked.length, false);
            }
            if ("1003".equals(activity.subCatId)) {
                activity.selectedContacts.clear();
                activity.selectExclusive(item);
            }
            item.checked[childPosition] = true;
            activity.addRecent(item, childPosition);
        }
        boolean any = false;
        for (boolean checked : item.checked) {
            any = any || checked;
        }
        item.selected = any;
        if (any && !activity.selectedContacts.contains(item)) {
            activity.selectedContacts.add(item);
        } else if (!any) {
            activity.selectedContacts.remove(item);
        }
        activity.handler.sendEmptyMessage(SelectContactActivity.MSG_REFRESH_SELECTED_STATUS);
        activity.handler.sendEmptyMessage(SelectContactActivity.MSG_REFRESH_RECENT);
        return true;
    }
}
