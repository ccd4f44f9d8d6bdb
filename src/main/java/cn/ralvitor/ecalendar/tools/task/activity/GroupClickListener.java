package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.Arrays;

/**
 * A tap on a person of SelectContactActivity: one with a single number or address is picked or
 * unpicked (only one person in the single-choice mode "1003"); one with several opens them.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectContactActivity activity;

    GroupClickListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ContactItem item = (ContactItem) parent.getExpandableListAdapter().getGroup(groupPosition);
        if (item.phoneList.size() + item.emailList.size() > 1) {
            return false;
        }
        if (item.selected) {
            if (!item.removable) {
                return true;
            }
            item.selected = false;
            if (item.checked != null) {
                Arrays.fill(item.checked, false);
            }
            activity.selectedContacts.remove(item);
        } else {
            if ("1003".equals(activity.subCatId)) {
                activity.selectedContacts.clear();
                activity.selectExclusive(item);
            }
            item.selected = true;
            if (item.checked != null && item.checked.length > 0) {
                item.checked[0] = true;
            }
            activity.selectedContacts.add(item);
            activity.addRecent(item, 0);
        }
        activity.handler.sendEmptyMessage(SelectContactActivity.MSG_REFRESH_SELECTED_STATUS);
        activity.handler.sendEmptyMessage(SelectContactActivity.MSG_REFRESH_RECENT);
        return true;
    }
}
