package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class ReminderSchedule {
	public String data = "";
	public String times = "";

	public void serialize() {
		// TODO
	}
}
