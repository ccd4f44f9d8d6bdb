package cn.ralvitor.ecalendar.ui.contact;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;

import com.google.gson.Gson;

/**
 * The member grid's tiles: "add" opens the contact picker (request 1002), "remove" the member
 * removal screen with the group's members (request 1003).
 */
final class MemberChangeListener implements GroupMemberActionListener {
    final GroupDetailActivity activity;

    MemberChangeListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddMember() {
        InviteMembersActivity.startForResult(2, activity, null, 1002);
    }

    @Override
    public final void onRemoveMember() {
        Intent intent = new Intent(activity, GroupDeleteContactActivity.class);
        intent.putExtra("contactlist", new Gson().toJson(activity.members));
        activity.startActivityForResult(intent, 1003);
    }
}
