package cn.ralvitor.ecalendar.tools.notice;

/**
 * A person taking part in a custom reminder.
 */
class ContactInfo {
	String name = "";
	String phone = "";
	String icon = "";

	/**
	 * The owner and marker only match the caller's form.
	 */
	ContactInfo(DiyNoticeActivity activity, byte marker) {
	}
}
