package cn.ralvitor.ecalendar.tools.alarm;

/**
 * The days of the week an alarm repeats on, one bit a day (bit 0 is Monday).
 */
public final class Repeat {
	private int value;

	public Repeat(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** True when the alarm rings on the day (0 is Monday, 6 is Sunday). */
	public boolean isSet(int day) {
		return (value & (1 << day)) != 0;
	}
}
