package cn.ralvitor.ecalendar.tools.picker;

/**
 * Told the "remind before" time picked in an AlarmAdvanceFragment. Screens take it in one of two
 * forms: the picker's values (untilMinute: the offset in minutes), or the picker, its choice and
 * the offset in seconds; the picker tells both.
 */
public interface AdvanceChangeListener {
	default void onDataChanged(int untilError, int untilMinute, int downDay, int downTime) {
	}

	default void onAdvanceChanged(AlarmAdvanceFragment fragment, int advanceType, long seconds) {
	}
}
