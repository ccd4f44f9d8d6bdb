package cn.ralvitor.ecalendar.global.config;

/**
 * App-wide defaults that callers pass along with their own values.
 */
public class GlobalConfig {
	/** The flag a reminder reset passes when its caller sets none of its own. */
	public static int defaultFlag = 0;
}
