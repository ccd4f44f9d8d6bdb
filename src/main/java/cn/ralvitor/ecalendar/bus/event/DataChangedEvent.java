package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when stored records change. type is the changed record's line type
 * (or the kind of change the poster names), subType its sub-category.
 */
public class DataChangedEvent {
	public int type;
	public int subType;
	/** What caused the change; subscribers pick the causes they reload for. */
	public int causeBy;
	public int mode;
	public int targetId;
	public String source = "";

	/** The poster's code names both the cause and the type of the change. */
	public DataChangedEvent(int type) {
		this.type = type;
		this.causeBy = type;
	}
}
