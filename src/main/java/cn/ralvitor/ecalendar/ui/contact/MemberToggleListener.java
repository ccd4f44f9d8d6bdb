package cn.ralvitor.ecalendar.ui.contact;

/**
 * A tapped member of GroupMemberListActivity (selectable) is picked or unpicked (status 1 or 0);
 * the list and the confirm count follow.
 */
final class MemberToggleListener implements ContactItemClickListener {
    final GroupMemberListActivity owner;

    MemberToggleListener(GroupMemberListActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int position) {
        if (position < 0 || position >= owner.members.size()) {
            return;
        }
        int was = owner.members.get(position).status;
        owner.members.get(position).status = was == 1 ? 0 : 1;
        owner.selectedCount += was == 0 ? 1 : was == 1 ? -1 : 0;
        owner.adapter.notifyDataSetChanged();
        owner.refreshConfirmText();
    }
}
