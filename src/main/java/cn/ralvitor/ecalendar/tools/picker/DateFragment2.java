package cn.ralvitor.ecalendar.tools.picker;

/**
 * Picks a date and time (see DateFragment).
 */
public class DateFragment2 extends DateFragment {
	private boolean newRecord;

	/** True for a reminder being created (the monthly-cycle screen). */
	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}
}
