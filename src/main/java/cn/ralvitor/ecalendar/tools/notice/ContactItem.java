package cn.ralvitor.ecalendar.tools.notice;

/**
 * A person taking part in a timed reminder.
 */
class ContactItem {
	String name = "";
	String phone = "";
	String icon = "";

	/**
	 * The owner and marker only match the caller's form.
	 */
	ContactItem(ByTimeNoticeActivity activity, byte marker) {
	}
}
