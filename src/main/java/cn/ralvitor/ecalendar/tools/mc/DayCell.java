package cn.ralvitor.ecalendar.tools.mc;

import android.graphics.Color;

/**
 * One cell of an MCResult month grid: the day number (empty for padding) and its colour.
 */
public class DayCell {
	String text = "";
	int color = Color.TRANSPARENT;

	public DayCell(MCResult result) {
	}
}
