/*
 * Public holder pairing a Context with a year, month and first day.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;

public class LoadDataBean {
	public Context context;
	public int year,month,firstDay;
}
