/*
 * Turns the day lists from ApplicationManager.getDays into TimeLineItem blocks for the time-line
 * view, and opens an event when an item is clicked. The constructor registers this presenter as
 * the view's data source, side-bar listener and country-list listener. loadItems fetches the
 * application object on first use and hands a copy of the days to buildItems. buildItems builds
 * start and end Calendars for each event, converting lunar dates through CnNongLiManager, and
 * drops repeats of showOnce schedules by id. It widens non-positive spans to one hour and splits
 * multi-day spans into per-day items. resolveColors picks text and background colours from the
 * inactive, accomplished and priority states.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public final class TimeLinePresenter implements cn.ralvitor.ecalendar.ui.timeline.TimeLineDataSource,
		cn.ralvitor.ecalendar.ui.timeline.CountryListListener, cn.ralvitor.ecalendar.ui.timeline.SideBarListener {

	private ApplicationManager appManager;
	private Activity activity;

	private TimeLineView timeLineView;
	/**
	 * Created on the first click and reused afterwards.
	 */
	private EventActionHandler eventLauncher;

	public TimeLinePresenter(Activity activity, TimeLineView view) {
		this.activity = activity;
		timeLineView = view;
		timeLineView.setDataSource((TimeLineDataSource) this);
		timeLineView.setSideBarListener((SideBarListener) this);
		timeLineView.setCountryListListener((CountryListListener) this);
	}

	@Override
	public final List<? extends TimeLineItem> loadItems(int curYear, int days) {
		if(appManager == null) {
			appManager = (ApplicationManager) activity.getApplication();
		}
		// A new ArrayList built from getDays' result is passed, so buildItems works on its own
		// list.
		return buildItems(curYear, days, new ArrayList<DayBean>(appManager.getDays(curYear, days)));
	}

	@Override
	public final void onEventClick(TimeLineItem item) {
		if(eventLauncher == null) {
			eventLauncher = new EventActionHandler(activity);
		}
		eventLauncher.openItem(item.event);
		// The click is recorded under "threeDaysView" / "itemClick" after the event is opened.
		EventTracker.onEvent("threeDaysView", "itemClick");
	}

	public final List<TimeLineItem> buildItems(int year, int days, ArrayList<DayBean> dayCalenList) {
		long startTime = System.currentTimeMillis();
		List<TimeLineItem> timeLineItems = new ArrayList<>();
		// Counts every event read, including skipped duplicates, for the log line at the end. The
		// output can be larger, since a multi-day event yields several items; two events, one
		// spanning three days, log "Size:2 -> 4".
		int countSize = 0;
		// Keyed by schedule id; the first occurrence of a showOnce schedule is kept, and the same
		// id on later days is skipped.
		SparseArray<Boolean> hashSet = new SparseArray<>();
		CnNongLiManager gl = null;
		for(int index = 0, size = dayCalenList.size(); index < size; ++ index) {
			DayBean day = dayCalenList.get(index);
			for(int length = day.events.size(), j = 0; j < length; j++) {
				CalendarEvent event = day.events.get(j);
				++ countSize;
				if (event instanceof ScheduleEvent) {
					ScheduleEvent calendarEvent = (ScheduleEvent) event;
					if (calendarEvent.showOnce) {
						if (hashSet.indexOfKey(calendarEvent.id) >= 0) {
							continue;
						}
						hashSet.put(calendarEvent.id, true);
					}
					Calendar startCal = Calendar.getInstance();
					// dateType 1 uses the stored fields directly; other values go through
					// nongliToGongli, whose result is read as year, 1-based month and day. Seconds
					// and milliseconds keep the current time's values because getInstance starts
					// from now.
					if (calendarEvent.dateType == 1) {
						startCal.set(Calendar.YEAR, calendarEvent.startYear);
						startCal.set(Calendar.MONTH, calendarEvent.startMonth - 1);
						startCal.set(Calendar.DAY_OF_MONTH, calendarEvent.startDate);
					} else {
						if (gl == null) {
							gl = new CnNongLiManager();
						}
						long res[] = gl.nongliToGongli(calendarEvent.startYear, calendarEvent.startMonth, calendarEvent.startDate, false);
						startCal.set(Calendar.YEAR, (int) res[0]);
						startCal.set(Calendar.MONTH, (int) res[1] - 1);
						startCal.set(Calendar.DAY_OF_MONTH, (int) res[2]);
					}
					startCal.set(Calendar.HOUR_OF_DAY, calendarEvent.hour);
					startCal.set(Calendar.MINUTE, calendarEvent.minute);
					Calendar endCal = Calendar.getInstance();
					// parseData runs before repeatType and the end fields are read.
					calendarEvent.parseData(calendarEvent.data);
					// A non-repeating event ends on its stored end date, while a repeating one
					// ends on the day being built, in both cases at endHour:endMinute.
					if (calendarEvent.repeatType == 0) {
						endCal.set(Calendar.YEAR, calendarEvent.endYear);
						endCal.set(Calendar.MONTH, calendarEvent.endMonth - 1);
						endCal.set(Calendar.DAY_OF_MONTH, calendarEvent.endDate);
					} else {
						endCal.set(Calendar.YEAR, day.year);
						endCal.set(Calendar.MONTH, day.month - 1);
						endCal.set(Calendar.DAY_OF_MONTH, day.date);
					}
					endCal.set(Calendar.HOUR_OF_DAY, calendarEvent.endHour);
					endCal.set(Calendar.MINUTE, calendarEvent.endMinute);
					// This is the span in days as a fraction. For example, a start at 10:00 with
					// an end at 09:00 on the same day gives a negative diff, so the end becomes
					// 11:00.
					double diff = (endCal.getTimeInMillis() - startCal.getTimeInMillis())
							/ (1000.0 * 60 * 60 * 24);
					if (diff <= 0) {
						endCal = (Calendar) startCal.clone();
						clampEndTime(startCal, endCal);
					} else {
						// A positive span on the same day is kept as is. An all-day span over
						// several days is split with complete set to true, and a timed
						// non-repeating one is split with false. A timed repeating one is
						// collapsed to one hour after its start.
						if (!CalendarUtils.isSameDay(startCal, endCal)) {
							boolean complete = true;
							if (calendarEvent.isAllDay()) {
								addMultiDayItems(timeLineItems, calendarEvent, startCal, endCal, complete);
								continue;
							} else if (calendarEvent.repeatType == 0) {
								addMultiDayItems(timeLineItems, calendarEvent, startCal, endCal, !complete);
								continue;
							} else {
								endCal = (Calendar) startCal.clone();
							}
							clampEndTime(startCal, endCal);
						}
					}
					int[] colors = resolveColors(calendarEvent);
					TimeLineItem item = new TimeLineItem(calendarEvent.id, calendarEvent.title, startCal, endCal, colors[0], colors[1], calendarEvent.isAllDay(),
								calendarEvent.accomplish == 1);
					item.event = event;
					timeLineItems.add(item);
				} else {
					// Other events are placed at their stored date and time, with a one-hour end.
					Calendar startCal = Calendar.getInstance();
					startCal.set(Calendar.YEAR, event.year);
					startCal.set(Calendar.MONTH, event.month - 1);
					startCal.set(Calendar.DAY_OF_MONTH, event.date);
					startCal.set(Calendar.HOUR_OF_DAY, event.hour);
					startCal.set(Calendar.MINUTE, event.minute);
					Calendar endCal = (Calendar) startCal.clone();
					clampEndTime(startCal, endCal);

					// optInt yields 0 for a missing key; if parsing fails, the trace is printed
					// and the previous priority and accomplish values stay.
					if (!TextUtils.isEmpty(event.data)) {
						try {
							JSONObject jsonObject = new JSONObject(event.data);
							event.priority = jsonObject.optInt("priority");
							event.accomplish = jsonObject.optInt("accomplish");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Such items are always drawn in gray3 on white, and they are all-day when
					// lineType is 2.
					TimeLineItem item = new TimeLineItem(event.id, event.title, startCal, endCal, activity.getResources()
							.getColor(R.color.gray3), activity.getResources().getColor(R.color.white), event.lineType == 2, event.accomplish == 1);
					// An icon is attached only for lineType 1 or categoryId 8002, and only if the
					// icon string is non-empty.
					if ((event.lineType == 1 || event.categoryId == 8002) && !TextUtils.isEmpty(event.icon)) {
						item.setIcon(event.icon);
					}
					item.event = event;
					timeLineItems.add(item);
				}
			}
		}
		MLog.d(null, year, days, "COST:" + (System.currentTimeMillis() - startTime), "Size:" + countSize + " -> " + timeLineItems.size());
		return timeLineItems;
	}

	/**
	 * Inactive events get gray3 on white and accomplished ones gray5 on gray7. Otherwise the
	 * background comes from getColorRes by priority, and the text colour is indexed by priority
	 * with -1 mapped to slot 2. Priority must be -1, 0, 1 or 2 to index the three-entry table.
	 */
	private int[] resolveColors(CalendarEvent event) {
		int textColor, bgColor;
		if (event.isInactive()) {
			textColor = activity.getResources().getColor(R.color.gray3);
			bgColor = activity.getResources().getColor(R.color.white);
		} else {
			if (event.accomplish == 1) {
				textColor = activity.getResources().getColor(R.color.gray5);
				bgColor = activity.getResources().getColor(R.color.gray7);
			} else {
				bgColor = ScheduleUtils.getColorRes((Context) activity, event.priority);
				textColor = activity.getResources().getColor(new int[] {
						R.color.gray2, R.color.gray8, R.color.gray9
				}[event.priority == -1 ? 2 : event.priority]);
			}
		}
		return new int[]{textColor, bgColor};
	}

	/**
	 * Moves endCal one hour later, so 10:15 becomes 11:15. If that crosses midnight, endCal is set
	 * to 23:59 on the date it has reached; for example, 23:30 becomes 23:59 of the next day.
	 */
	private static void clampEndTime(Calendar startCal, Calendar endCal) {
		endCal.add(Calendar.HOUR_OF_DAY, 1);
		if (!CalendarUtils.isSameDay(startCal, endCal)) {
			endCal.set(Calendar.HOUR_OF_DAY, 23);
			endCal.set(Calendar.MINUTE, 59);
		}
	}

	/**
	 * Callers pass an endCal on a later day than startCal. For a start on Monday at 20:00 and an
	 * end on Wednesday at 10:00, this emits Mon 20:00–23:59, Tue 00:00–23:59 and Wed 00:00–10:00.
	 * Only the first and last items take the complete flag, and middle days are always all-day.
	 */
	private void addMultiDayItems(List<TimeLineItem> timeLineItems, CalendarEvent calendarEvent, Calendar startCal, Calendar endCal, boolean complete) {
		TimeLineItem item;
		MLog.i(calendarEvent.title);
		Calendar calendar = (Calendar) startCal.clone();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		int[] colors = resolveColors(calendarEvent);
		item = new TimeLineItem(calendarEvent.id, calendarEvent.title, startCal, calendar, colors[0], colors[1], complete, calendarEvent.accomplish == 1);
		item.event = calendarEvent;
		timeLineItems.add(item);
		calendar = (Calendar) startCal.clone();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		// The walk stops once calendar reaches endCal's day, which needs endCal to be on a later
		// day than the start.
		while(!CalendarUtils.isSameDay(calendar, endCal)){
			// 将剩余天数的日程绘制出来
			Calendar start = (Calendar) calendar.clone();
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			Calendar end = (Calendar) start.clone();
			end.set(Calendar.HOUR_OF_DAY, 23);
			end.set(Calendar.MINUTE, 59);
			item = new TimeLineItem(calendarEvent.id, calendarEvent.title, start, end, colors[0], colors[1], true, calendarEvent.accomplish == 1);
			item.event = calendarEvent;
			timeLineItems.add(item);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		calendar = (Calendar) endCal.clone();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		// The last piece runs from midnight of the end day to the original end time.
		item = new TimeLineItem(calendarEvent.id, calendarEvent.title, calendar, endCal, colors[0], colors[1], complete, calendarEvent.accomplish == 1);
		item.event = calendarEvent;
		timeLineItems.add(item);
	}
}
