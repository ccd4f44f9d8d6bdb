package cn.ralvitor.ecalendar.settings;

/**
 * One reminder advance of SettingNoticeAdvanceActivity: its name, seconds (-1 none) and whether
 * it is chosen.
 */
final class AdvanceItem {
	String name = "";
	long value;
	boolean selected;
}
