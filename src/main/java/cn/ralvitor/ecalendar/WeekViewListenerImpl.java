package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;

/**
 * Keeps WeekActivity's viewed date in step with the day its week view selects.
 */
final class WeekViewListenerImpl implements ECalendar.ECalendarListener {
	final WeekActivity activity;

	WeekViewListenerImpl(WeekActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnOneDaySelect(int fromView, int actionType, int y, int m, int d, String year_gz, String month, String day) {
		activity.nowViewYear = y;
		activity.nowViewMonth = m;
		activity.nowViewDate = d;
	}

	@Override
	public final void OnDeleteOneData() {
	}

	@Override
	public final void OnOneDayLongClick(CnDayBean cdb) {
	}

	@Override
	public final void OnChangeOneDataRingstate(int eventId, int remindFlag, int position) {
	}

	@Override
	public final void OnChangeOneDataTodostate(int year, int month, int date, int position) {
	}
}
