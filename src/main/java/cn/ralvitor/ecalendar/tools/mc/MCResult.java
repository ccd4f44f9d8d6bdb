/*
 * Shows two month grids, the month of a passed date and the month after it, with coloured runs of
 * days. onCreate reads five ints (year, 1-based month, day, dayOffset, dayCount), then
 * fillCalendar builds one DayCell per day of each month. It colours dayCount-day runs starting at
 * day−dayOffset, day, day+dayOffset and day+2·dayOffset in one colour. It colours 10-day windows
 * starting 19 days before day, day+dayOffset and day+2·dayOffset in another. Later loops overwrite
 * earlier colours, and blank cells are prepended last for weekday alignment before the lists go to
 * DayAdapters.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MCResult extends EActionBarActivity {

	private int[] args;
	private int year;
	private int month;
	private int day;
	private int dayOffset;
	private int dayCount;

	private int currentYear;
	private int currentMonth;

	private int nextYear;
	private int nextMonth;

	GridView currentGrid;
	GridView nextGrid;
	TextView currentMonthTitle;
	TextView nextMonthTitle;

	private ArrayList<DayCell> currentCells = new ArrayList<DayCell>();
	private ArrayList<DayCell> nextCells = new ArrayList<DayCell>();

	public void fillCalendar() {
		currentCells.clear();
		nextCells.clear();

		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, so month−1 selects the passed month, starting at its first
		// day.
		c.set(year, month - 1, 1);

		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH) + 1;

		// Walking one day at a time until the month changes gives one cell per day, so index i
		// holds day i+1. The calendar ends on the 1st of the following month, which the next loop
		// fills.
		while (currentMonth == c.get(Calendar.MONTH) + 1) {
			DayCell dc = new DayCell(this);
			dc.text = "" + c.get(Calendar.DATE);
			currentCells.add(dc);
			c.add(Calendar.DATE, 1);
		}

		nextYear = c.get(Calendar.YEAR);
		nextMonth = c.get(Calendar.MONTH) + 1;

		while (nextMonth == c.get(Calendar.MONTH) + 1) {
			DayCell dc = new DayCell(this);
			dc.text = "" + c.get(Calendar.DATE);
			nextCells.add(dc);
			c.add(Calendar.DATE, 1);
		}

		
		
		// Cells are found by get(DATE−1), which works only because padding is added at the very
		// end.
		c.set(year, month - 1, day);
		c.add(Calendar.DATE, - dayOffset);
		// Run before the passed day: only days falling in the current month are coloured, and
		// earlier-month days are skipped.
		for (int i = 0; i < dayCount; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			}
			c.add(Calendar.DATE, 1);
		}

		c.set(year, month - 1, day);
		// Window from day−19 to day−10. With day 15 it spans days −4 to 5, so only the 1st to 5th
		// of this month are marked.
		c.add(Calendar.DATE, -19 );
		for (int i = 0; i < 10; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(247, 127, 0);
			}
			c.add(Calendar.DATE, 1);
		}

		c.set(year, month - 1, day);
		// Run starting on the passed day; days in the next month go to nextCells, and any later
		// day is ignored.
		for (int i = 0; i < dayCount; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			} else if (c.get(Calendar.MONTH) + 1 == nextMonth) {
				nextCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			}
			c.add(Calendar.DATE, 1);
		}

		c.set(year, month - 1, day);
		// The same window and run, shifted one dayOffset later.
		c.add(Calendar.DATE, dayOffset);
		c.add(Calendar.DATE, -19 );
		for (int i = 0; i < 10; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(247, 127, 0);
			} else if (c.get(Calendar.MONTH) + 1 == nextMonth) {
				nextCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(247, 127, 0);
			}
			
			c.add(Calendar.DATE, 1);
		}

		c.set(year, month - 1, day);
		c.add(Calendar.DATE, dayOffset);
		for (int i = 0; i < dayCount; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			} else if (c.get(Calendar.MONTH) + 1 == nextMonth) {
				nextCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			}
			c.add(Calendar.DATE, 1);
		}

		c.set(year, month - 1, day);
		// The same again, shifted two dayOffsets from the passed day.
		c.add(Calendar.DATE, dayOffset * 2);
		c.add(Calendar.DATE, -19 );
		for (int i = 0; i < 10; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(247, 127, 0);
			} else if (c.get(Calendar.MONTH) + 1 == nextMonth) {
				nextCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(247, 127, 0);
			}
			
			c.add(Calendar.DATE, 1);
		}

		c.set(year, month - 1, day);
		c.add(Calendar.DATE, dayOffset * 2);
		for (int i = 0; i < dayCount; i++) {
			if (c.get(Calendar.MONTH) + 1 == currentMonth) {
				currentCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			} else if (c.get(Calendar.MONTH) + 1 == nextMonth) {
				nextCells.get(c.get(Calendar.DATE) - 1).color = Color.rgb(131, 111, 46);
			}
			c.add(Calendar.DATE, 1);
		}
		
		
		c.set(currentYear, currentMonth - 1, 1);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month starting on Wednesday (4) gets 3 blank
		// cells in front.
		int firstDayIndex = c.get(Calendar.DAY_OF_WEEK);
		for (int i = 1; i < firstDayIndex; i++) {
			currentCells.add(0, new DayCell(this));
		}

		c.set(nextYear, nextMonth - 1, 1);

		firstDayIndex = c.get(Calendar.DAY_OF_WEEK);
		for (int i = 1; i < firstDayIndex; i++) {
			nextCells.add(0, new DayCell(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_result);

		// The extras must hold an int array of at least five values in this order.
		args = getIntent().getExtras().getIntArray("BUNDLE_ARRAY");
		year = args[0];
		month = args[1];
		day = args[2];
				
		dayOffset = args[3];
		dayCount = args[4];

		currentGrid = (GridView) findViewById(R.id.mc_current_month_grid);
		nextGrid = (GridView) findViewById(R.id.mc_next_month_grid);
		currentMonthTitle = (TextView) findViewById(R.id.current_month_title);
		nextMonthTitle = (TextView) findViewById(R.id.next_month_title);

		fillCalendar();
		
		// Titles use the year and month that fillCalendar computed, formatted without the day.
		currentMonthTitle.setText(CalendarUtils.formatDate(this, false, true, false, currentYear, currentMonth, 1));
		nextMonthTitle.setText(CalendarUtils.formatDate(this, false, true, false, nextYear, nextMonth, 1));
		
		currentGrid.setAdapter(new DayAdapter(this, this, currentCells));
		nextGrid.setAdapter(new DayAdapter(this, this, nextCells));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
