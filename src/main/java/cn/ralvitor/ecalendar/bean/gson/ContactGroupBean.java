package cn.ralvitor.ecalendar.bean.gson;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import java.util.ArrayList;

/**
 * A contact group of the account: its id, name, icon, creation time and members.
 */
public class ContactGroupBean {
	public String icon = "";
	public String name = "";
	public int groupId;
	public ArrayList<GroupMemberBean> member = new ArrayList<GroupMemberBean>();
	public long createTime;

	/** The avatars of the first count members, for the group's combined avatar. */
	public ArrayList<String> getGroupAvatars(int count) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < member.size() && list.size() < count; i++) {
			list.add(member.get(i).icon);
		}
		return list;
	}

	/** One member of a group; status 1 marks a member chosen in the member list. */
	public static class GroupMemberBean extends ContactBean {
	}

	/** Removes the member with the same tag as the given one. */
	public void removeMember(GroupMemberBean m) {
		for (int i = member.size() - 1; i >= 0; i--) {
			if (member.get(i).getUniTag().equals(m.getUniTag())) {
				member.remove(i);
			}
		}
	}
}
