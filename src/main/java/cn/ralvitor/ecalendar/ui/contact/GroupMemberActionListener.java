package cn.ralvitor.ecalendar.ui.contact;

/**
 * Told when the "add" or "remove" tile of the member grid is tapped.
 */
interface GroupMemberActionListener {
    void onAddMember();

    void onRemoveMember();
}
