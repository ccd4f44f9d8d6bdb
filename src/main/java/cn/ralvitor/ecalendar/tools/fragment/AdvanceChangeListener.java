package cn.ralvitor.ecalendar.tools.fragment;

/**
 * Told the "remind before" time picked in an AlarmAdvanceFragment (untilMinute: the offset in minutes).
 */
public interface AdvanceChangeListener {
	void onDataChanged(int untilError, int untilMinute, int downDay, int downTime);
}
