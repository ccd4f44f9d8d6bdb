package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when stored records change. type is the changed record's line type
 * (or the kind of change the poster names), subType its sub-category.
 */
public class DataChangedEvent {
	public int type;
	public int subType;
	/** What caused the change: 0 local edit, 1 sync, 2 a single record, 9 a detail screen. */
	public int causeBy;
	public int mode;
	public String targetId = "";
	public String source = "";

	public DataChangedEvent(int type) {
		this.type = type;
		this.causeBy = type;
	}
}
