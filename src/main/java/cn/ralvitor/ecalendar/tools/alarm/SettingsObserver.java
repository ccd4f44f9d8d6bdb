package cn.ralvitor.ecalendar.tools.alarm;

import android.database.ContentObserver;

/**
 * Re-reads the 12/24-hour setting for a DigitalClock when the system settings change.
 */
final class SettingsObserver extends ContentObserver {
	private final DigitalClock clock;

	SettingsObserver(DigitalClock clock) {
		super(clock.handler);
		this.clock = clock;
	}

	@Override
	public void onChange(boolean selfChange) {
		clock.updateFormat();
		clock.updateTime();
	}
}
