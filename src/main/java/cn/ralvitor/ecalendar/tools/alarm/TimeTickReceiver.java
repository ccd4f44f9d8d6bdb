package cn.ralvitor.ecalendar.tools.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Updates a DigitalClock on each minute tick, time change and time zone change.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	private final DigitalClock clock;

	TimeTickReceiver(DigitalClock clock) {
		this.clock = clock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (clock.tickEnabled && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			clock.calendar = Calendar.getInstance(TimeZone.getTimeZone(intent.getStringExtra("time-zone")));
		}
		clock.handler.post(new Runnable() {
			@Override
			public void run() {
				clock.updateTime();
			}
		});
	}
}
