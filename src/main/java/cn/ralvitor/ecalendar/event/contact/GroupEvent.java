package cn.ralvitor.ecalendar.event.contact;

/**
 * Posted on the EventBus when a contact group changed. type 0 means the group was removed.
 */
public class GroupEvent {
	public int type;
	private int groupId;

	public GroupEvent(int type, int groupId) {
		this.type = type;
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}
}
