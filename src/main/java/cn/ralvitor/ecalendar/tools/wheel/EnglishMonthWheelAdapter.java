package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;

import java.text.DateFormatSymbols;

/**
 * Wheel items for the months min to max (1-based), by their short names in the device's language.
 */
public class EnglishMonthWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String[] names;

	public EnglishMonthWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.names = new DateFormatSymbols(context.getResources().getConfiguration().locale).getShortMonths();
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return names[minValue - 1 + index];
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int m = minValue; m <= maxValue; m++) {
			max = Math.max(max, names[m - 1].length());
		}
		return max;
	}
}
