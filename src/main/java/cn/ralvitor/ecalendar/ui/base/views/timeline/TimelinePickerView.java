package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The timeline page of the time range dialog: a message line over a scrolling TimelineView of one
 * day (300dp high). The day's events come from the shared cache (key "year_month_day", month 1-based), else
 * from TimelineEventLoader, and are put in the cache.
 */
public class TimelinePickerView {
	public TimelineView timelineView;
	private final Activity activity;
	private final HashMap<String, ArrayList<TimelineEvent>> dayCache;
	private final LinearLayout view;
	private final TextView messageText;
	private final ScrollView scrollView;
	private int firstDayOfWeek = -1;

	public TimelinePickerView(Activity activity, HashMap<String, ArrayList<TimelineEvent>> dayCache) {
		this.activity = activity;
		this.dayCache = dayCache;
		view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		messageText = new TextView(activity);
		messageText.setTextColor(Color.RED);
		messageText.setVisibility(View.GONE);
		view.addView(messageText);
		scrollView = new ScrollView(activity);
		timelineView = new TimelineView(activity);
		scrollView.addView(timelineView);
		view.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (300 * activity.getResources().getDisplayMetrics().density)));
	}

	public View getView() {
		return view;
	}

	/** Marks the range valid or not; a message, when given, shows over the timeline. */
	public void setRangeValid(boolean valid, String message) {
		timelineView.setValid(valid);
		messageText.setText(message);
		messageText.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** Shows the events of the given day. */
	public void setDay(Calendar day) {
		int year = day.get(Calendar.YEAR);
		int month = day.get(Calendar.MONTH) + 1;
		int date = day.get(Calendar.DAY_OF_MONTH);
		String key = year + "_" + month + "_" + date;
		ArrayList<TimelineEvent> events = dayCache.get(key);
		if (events == null) {
			events = new TimelineEventLoader(activity).load(activity, firstDayOfWeek, year, month, date);
			dayCache.put(key, events);
		}
		timelineView.setEvents(events);
	}

	/** Shows the day and the range from start {hour, minute} to end {hour (24 for midnight), minute}. */
	public void setRange(int firstDayOfWeek, Calendar day, int[] start, int[] end) {
		this.firstDayOfWeek = firstDayOfWeek;
		setRangeValid(true, "");
		setDay(day);
		timelineView.setRange(start[0] * 60 + start[1], end[0] * 60 + end[1]);
		final int top = start[0] * 60;
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, timelineView.getHeight() * top / (24 * 60));
			}
		});
	}
}
