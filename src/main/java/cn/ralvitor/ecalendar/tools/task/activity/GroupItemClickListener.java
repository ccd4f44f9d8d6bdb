/*
 * Handles taps on the main contact list of InviteMembersActivity. Its rows run in three bands:
 * contact groups first, then recent contacts, then other contacts. A group row opens
 * GroupMemberListActivity with the current selectedContacts and request code 3002. A contact row
 * flips that contact's selection and updates selectedContacts, selectedTags, the member strip and
 * the list.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.contact.InviteContactViewHolder;
import cn.ralvitor.ecalendar.ui.contact.GroupMemberListActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final InviteMembersActivity activity;
    GroupItemClickListener(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if(this.activity.isSelectable) {
            // Header rows are subtracted so that position 0 is the first group row; a tap on a
            // header goes negative and fails the range check.
            position -= this.activity.contactListView.getHeaderViewsCount();
            if(position >= 0 && position < this.activity.contactAdapter.getCount()) {
                if(this.activity.contactAdapter.isGroupItem(position)) {
                    Object group = this.activity.contactGroups.get(position);
                    GroupMemberListActivity.start(this.activity, (ContactGroupBean)group, true, this.activity.selectedContacts, 3002);
                    return;
                }

                // rows after the groups: recent contacts first, then the other contacts
                ContactBean bean;
                // For example, with 2 groups and 3 recent tags, position 3 reads recentContactTags
                // index 1. Position 6 lies past 2 + 3, so it reads otherContactTags index 6 - 3 -
                // 2 = 1.
                if(position < this.activity.recentContactTags.size() + this.activity.contactGroups.size()) {
                    bean = this.activity.allContacts.get(this.activity.recentContactTags.get(position - this.activity.contactGroups.size()));
                } else {
                    bean = this.activity.allContacts.get(this.activity.otherContactTags.get(position - this.activity.recentContactTags.size() - this.activity.contactGroups.size()));
                }

                // Status 2 never changes. Otherwise 1 - status swaps 0 and 1, and the new value
                // picks the icon from statusIcons.
                if(bean.status != 2) {
                    bean.status = 1 - bean.status;
                    ((InviteContactViewHolder)view.getTag()).statusIcon.setImageResource(this.activity.statusIcons[bean.status]);
                    // Deselecting removes the tag from both selectedContacts and selectedTags, and
                    // selecting adds it to both, so the two collections stay in step.
                    if(bean.status == 0) {
                        this.activity.selectedContacts.remove(bean.getUniTag());
                        MLog.e("cancel select:" + this.activity.selectedTags.remove(bean.getUniTag()));
                        InviteMembersActivity.removeSelectedMember(this.activity, bean);
                    } else {
                        this.activity.selectedContacts.put(bean.getUniTag(), bean);
                        MLog.e("cancel select:" + this.activity.selectedTags.add(bean.getUniTag()));
                        InviteMembersActivity.addSelectedMember(this.activity, bean);
                    }

                    // Both the list and the selection summary are refreshed only when a status
                    // actually flipped.
                    this.activity.contactAdapter.notifyDataSetChanged();
                    this.activity.updateSelectedView();
                }
            }
        }

    }
}
