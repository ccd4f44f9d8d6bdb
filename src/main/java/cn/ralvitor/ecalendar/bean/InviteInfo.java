package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The invitation state of a shared event: who invited, the members and their answers by uid.
 */
public class InviteInfo {
	public HashMap<String, Integer> responseMap;
	public String inviterUid = "";
	public ArrayList<InviteMember> members = new ArrayList<InviteMember>();

	/** The members for the log, one after another. */
	public String membersToString() {
		StringBuilder sb = new StringBuilder();
		for (InviteMember m : members) {
			sb.append(m.toString()).append(';');
		}
		return sb.toString();
	}
}
