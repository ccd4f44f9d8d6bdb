package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TODO doc
 */
public class InviteInfo {
	public HashMap<String, Integer> responseMap;
	public long inviterUid;
	public ArrayList<String> members = new ArrayList<String>();

	public void membersToString() {
		// TODO
	}
}
