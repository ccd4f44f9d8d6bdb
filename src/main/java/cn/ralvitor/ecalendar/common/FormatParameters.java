package cn.ralvitor.ecalendar.common;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * 格式化参数类
 */
public class FormatParameters {
	/**
	 * 返回 key1=value1&key2=value2&key3=value3& 效果 ,只返回字符串
	 * @param table 各参数存储的哈希表
	 * @return 字符串和
	 */
	public static String getParametersToString(Hashtable<String, String> table) {
		// Hashtable key order is not fixed, so pair order varies. Values are appended as is, each
		// pair ending in "&", for example "a=1&b=2&".
		Enumeration<String> enu = table.keys();
		StringBuffer sb = new StringBuffer();
		while (enu.hasMoreElements()) {
			String item = enu.nextElement();
			sb.append(item + "=" + table.get(item) + "&");
		}
		return sb.toString();
	}

	/**
	 * 保存一位小数的显示格式
	 * 
	 * @param price
	 * @return #.0的格式
	 */
	public static String formatFloat(float price) {

		// Keeps one decimal and no forced leading zero, for example 3f gives "3.0" and 0.5f gives
		// ".5".
		DecimalFormat df = new DecimalFormat("#.0");
		return df.format(price);
	}
}
