package cn.ralvitor.ecalendar.events.model;

/**
 * Posted on the EventBus when a contact's name or phone was saved.
 */
public class ContactUpdateEvent {
	public String tag;
	public String name;
	public String phone;

	public ContactUpdateEvent(String tag, String name, String phone) {
		this.tag = tag;
		this.name = name;
		this.phone = phone;
	}
}
