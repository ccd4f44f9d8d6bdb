package cn.ralvitor.ecalendar.ui.base.views.timeline;

/**
 * Told the range chosen on a TimelineView, as minutes of the day (end up to 1440).
 */
public interface TimelineListener {
	void onRangeChanged(int startMinute, int endMinute);
}
