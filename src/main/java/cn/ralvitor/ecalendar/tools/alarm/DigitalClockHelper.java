package cn.ralvitor.ecalendar.tools.alarm;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

/**
 * Shows the AM/PM mark next to a DigitalClock: hidden in 24-hour mode.
 */
final class DigitalClockHelper {
	private final TextView amPm;

	DigitalClockHelper(DigitalClock clock) {
		amPm = (TextView) clock.findViewById(R.id.am_pm);
	}

	void set24HourMode(boolean is24Hour) {
		if (amPm != null) {
			amPm.setVisibility(is24Hour ? View.GONE : View.VISIBLE);
		}
	}

	void setMorning(boolean isMorning) {
		if (amPm != null) {
			amPm.setText(DateUtils.getAMPMString(isMorning ? Calendar.AM : Calendar.PM));
		}
	}
}
