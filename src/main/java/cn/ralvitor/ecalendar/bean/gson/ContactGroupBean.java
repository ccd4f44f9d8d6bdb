package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class ContactGroupBean {
	public String icon = "";
	public String name = "";
	public int groupId;
	public ArrayList<String> member = new ArrayList<String>();
	public String createTime = "";

	public void getGroupAvatars(int p0) {
		// TODO
	}

	public static class GroupMemberBean {
	}
}
