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
}
