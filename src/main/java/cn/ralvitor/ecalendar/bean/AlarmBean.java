package cn.ralvitor.ecalendar.bean;

/**
 * An alarm as the ringing screen shows it: title, ring, snooze and next ring time.
 */
public class AlarmBean {
	public String title = "";
	public String remindTime = "";
	public String remindType = "";
	public int snoozeSeconds;
	public String ringPath = "";
	public String ringState = "";
	public int id;
	public long nextRemindTimeMills;
	public String data = "";
}
