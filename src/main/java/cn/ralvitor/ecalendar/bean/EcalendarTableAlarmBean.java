/*
 * Holds an alarm entry on top of the table data bean. The constructor fixes its type defaults and
 * loads two option-label arrays, and the helpers translate between those labels, weekday strings
 * and the stored numbers. Snooze settings travel as a small JSON object with interval and
 * sleeptype keys: convertOtherData2Json writes it, getDataToString reads it back as display
 * labels, and getAlarmOtherFromData reads it into the fields. Every label lookup goes through
 * ApplicationManager.ctx, which must be set before construction or any of these calls.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableAlarmBean extends EcalendarTableDataBean{
	
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public int nextMonth;
	public int nextYear;
	public int interval = 0;
	public int sleeptype = 0;
	public int sleepTimes = 0;
	public int jiangeDays = 0;
	public String nextString = "";
	public long nextRemindTimeMills = 0;
	public boolean isTodayAlarmButPassed = false;
	public boolean isSoozing = false;
	
	/**
	 * Sleep-type and snooze-time labels cached by the constructor; getTanShuiCountToInt and
	 * getDataToString index them directly.
	 */
	String[] types;
	String[] sleepTime;
	
	public EcalendarTableAlarmBean(){
		lineType = 5;
		catId = -1;
		isRing = 2;
		isNormal = 1;
		advance = 0;
		
		sub_catId = 5001;
		
		types = ApplicationManager.ctx.getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);
		sleepTime = ApplicationManager.ctx.getResources().getStringArray(R.array.alarmsetting_time_chioce);
	}
	
	/**
	 * Both branches give syear-smonth-sdate, with month and day passed through
	 * UtilsManager.intTo2String, so a zero year still prints as a leading 0.
	 */
	@Override
	public String getYearAndMonth() {
		if (syear == 0) {
			return syear + "-" + UtilsManager.intTo2String(smonth) + "-"
					+ UtilsManager.intTo2String(sdate);
		} else {
			return syear + "-" + UtilsManager.intTo2String(smonth) + "-"
					+ UtilsManager.intTo2String(sdate);
		}
	}
	
	/**
	 * Returns {year, month, day, hour, minute} for now; the month is Calendar's 0-based value, so
	 * March gives 2.
	 */
	public int[] getYearMonthData() {
		int[] time = new int[5];
		Calendar c = Calendar.getInstance();
		time[0] = c.get(Calendar.YEAR);
		time[1] = c.get(Calendar.MONTH);
		time[2] = c.get(Calendar.DAY_OF_MONTH);
		time[3] = c.get(Calendar.HOUR_OF_DAY);
		time[4] = c.get(Calendar.MINUTE);
		return time;
	}
	
	/**
	 * Index 1 gives 1 and index 2 gives 2; the label at index 0 and any unknown label give 0.
	 */
	public int getSleepTypeToInt(String s) {
		int i = 0;
		String[] type = ApplicationManager.ctx.getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);

		if (type[1].equals(s)) {
			i = 1;
		} else if (type[2].equals(s)) {
			i = 2;
		}
		return i;
	}

	/**
	 * data[0] is the snooze interval and data[1] the sleep type; the lowercase sleeptype key is
	 * the fallback that both readers accept.
	 */
	public String convertOtherData2Json(int[] data) {
		JSONObject content = new JSONObject();
		try {
			content.put("interval", data[0]);
			content.put("sleeptype", data[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}

	/**
	 * @return 一、二、三、四、五、六、日 => 1111111
	 */
	public String getWheelToString(String s) {

		String result = "", theone = "";
		String[] dataWeek = { "一", "二", "三", "四", "五", "六", "日" };

		if ("工作日".equals(s)) {
			result = "1111100";
		} else if ("每天".equals(s)) {
			result = "1111111";
		} else if ("响铃一次".equals(s) || "不重复".equals(s)) {
			result = "0000000";
		} else {
			StringBuffer sBuffer = new StringBuffer();
			// Custom repeats drop the first character and split on 、 to get day tokens; each of
			// the seven slots, Monday first, becomes 1 if a token matches, so a prefix plus 一、三
			// yields 1010000.
			String sub = s.substring(1, s.length());
			String[] date = sub.split("、");
			for (int i = 0; i < dataWeek.length; i++) {
				for (int j = 0; j < date.length; j++) {
					if (dataWeek[i].equals(date[j])) {
						theone = "1";
						break;
					} else {
						theone = "0";
					}
				}
				sBuffer.append(theone);
			}
			result = sBuffer.toString().trim();
		}
		return result;
	}
	
	public String getCycleWeekToValue(String s) {

		String result = "";
		String[] dataWeek = { "一", "二", "三", "四", "五", "六", "日" };
		
		if ("工作日".equals(s)) {
			result = "1,2,3,4,5";
		} else if ("每天".equals(s)) {
			result = "1,2,3,4,5,6,7";
		} else {
			StringBuffer sBuffer = new StringBuffer();
			// Unlike getWheelToString, the numbers follow the order of the tokens rather than
			// weekday order, so a prefix plus 三、一 gives 3,1.
			String sub = s.substring(1, s.length());
			String[] date = sub.split("、");
			for (int i = 0; i < date.length; i++) {
				if (date[i].equals(dataWeek[0])) {
					sBuffer.append("1,");
				}
				if (date[i].equals(dataWeek[1])) {
					sBuffer.append("2,");
				}
				if (date[i].equals(dataWeek[2])) {
					sBuffer.append("3,");
				}
				if (date[i].equals(dataWeek[3])) {
					sBuffer.append("4,");
				}
				if (date[i].equals(dataWeek[4])) {
					sBuffer.append("5,");
				}
				if (date[i].equals(dataWeek[5])) {
					sBuffer.append("6,");
				}
				if (date[i].equals(dataWeek[6])) {
					sBuffer.append("7,");
				}
			}
			// Removes the trailing comma; at least one token must match, since an empty buffer
			// makes this substring throw.
			result = sBuffer.toString().trim().substring(0,sBuffer.toString().trim().length() - 1);
		}
		return result;
	}

	/**
	 * num is in milliseconds. Days and hours appear only when at least 1, minutes always, and
	 * seconds are dropped. For example, 90061000 gives "1 d 1 h 1 min".
	 */
	public String getRemainString(long num) {
		StringBuffer buffer = new StringBuffer();
		long day = 1000 * 60 * 60 * 24; // 天
		long hour = 1000 * 60 * 60; // 小时
		long min = 1000 * 60;

		long days = num / day;
		if (days >= 1)
			buffer.append(days + " " + ApplicationManager.ctx.getString(R.string.days_short) + " ");
		long hours = (num - days * day) / hour;

		if (hours >= 1)
			buffer.append(hours + " " + ApplicationManager.ctx.getString(R.string.hours_short) + " ");
		long mins = (num - days * day - hours * hour) / min;
		buffer.append(mins + " " + ApplicationManager.ctx.getString(R.string.min));
		return buffer.toString();
	}

	// 贪睡间隔选项转换为秒数
	public int getTanShuiToInt(String s) {
		int ms = 0;
		String[] tanshui = ApplicationManager.ctx.getResources().getStringArray(R.array.alarmsetting_time_chioce);
		if (tanshui[0].equals(s)) {
			ms = 0;
		} else if (tanshui[1].equals(s)) {
			ms = 300;
		} else if (tanshui[2].equals(s)) {
			ms = 600;
		} else if (tanshui[3].equals(s)) {
			ms = 1800;
		} else if (tanshui[4].equals(s)) {
			ms = 3600;
		} else {
			// Labels beyond the first five are treated as minutes: the digits from
			// UtilsManager.getNumberString are parsed and multiplied by 60, so 15 becomes 900
			// seconds; non-numeric text makes parseInt throw.
			String minString = UtilsManager.getNumberString(s);
			ms = Integer.parseInt(minString) * 60;
		}
		return ms;
	}
	
	/**
	 * The first label means no repeat count; any other label has its last character stripped and
	 * the rest parsed, so a 3 followed by one unit character gives 3.
	 */
	public int getTanShuiCountToInt(String s) {
		int ms = 0;
		if (sleepTime[0].equals(s)) {
			ms = 0;
		} else {
			String min = s.substring(0, s.length() - 1);
			ms = Integer.parseInt(min);
		}
		return ms;
	}

	public String[] getDataToString(String data) {

		String sleepchose = "";
		String[] s = new String[2];

		try {
			JSONObject jsonObject = new JSONObject(data);
			String interval = jsonObject.getString("interval");
			if(jsonObject.has("sleepType")){
				sleepchose = jsonObject.getString("sleepType");
			}else if(jsonObject.has("sleeptype")) {//兼容
				sleepchose = jsonObject.getString("sleeptype");
			}
			


			// interval holds seconds, so 3600 shows as 1 plus the hour string, 600 shows as 10
			// plus the minute string, and 0 shows the first label.
			int min = Integer.parseInt(interval);

			if (min == 0) {
				s[0] = sleepTime[0];
			} else if (min / 60 == 60) {
				s[0] = "1"+ApplicationManager.ctx.getString(R.string.hour) ;
			} else {
				s[0] = min / 60 + ApplicationManager.ctx.getString(R.string.min);
			}

			// Sleep types 0 and 1 pick their own label; anything else, including a missing key,
			// falls to the third label.
			if ("0".equals(sleepchose)) {
				s[1] = types[0];
			} else if ("1".equals(sleepchose)) {
				s[1] = types[1];
			} else {
				s[1] = types[2];
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Empty data leaves interval, sleepTimes and sleeptype untouched; missing keys reset to 0, and
	 * a parse failure keeps whatever was assigned before it.
	 */
	public void getAlarmOtherFromData(String data){

		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				interval = obj.has("interval") ? obj.getInt("interval") : 0;
				sleepTimes = obj.has("sleepTimes") ? obj.getInt("sleepTimes") : 0;
				if(obj.has("sleepType")){
					sleeptype = obj.getInt("sleepType");
				}else if(obj.has("sleeptype")) {//兼容
					sleeptype = obj.getInt("sleeptype");
				}else{
					sleeptype = 0;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getJiangeDayHourMin(int year,int month,int date,int hour,int minute) {
		Calendar calendar = Calendar.getInstance();
		// month is Calendar's 0-based month; seconds and milliseconds keep their current values
		// because this set does not touch them.
		calendar.set(year, month, date, hour, minute);

		long noticeTime = calendar.getTimeInMillis();
		long nowtime = System.currentTimeMillis();
		long second = (noticeTime - nowtime) / 1000;

		long jiange_day = second / (24 * 3600);
		long jiange_hour = second % (24 * 3600) / 3600;
		long jiange_minute = second % 3600 / 60;
		long jiange_sec = second % 60;

		String hourString = ApplicationManager.ctx.getString(R.string.shijian_shi);
		String minString = ApplicationManager.ctx.getString(R.string.shijian_fen);
		String dayString = ApplicationManager.ctx.getString(R.string.day);
		String secString = ApplicationManager.ctx.getString(R.string.sec);

		UtilsManager.println(jiange_day + dayString + jiange_hour + hourString + jiange_minute + minString);

		// Picks the coarsest non-zero unit: a gap of 3725 seconds gives 0 days, 1 hour and 2
		// minutes and takes the hour-and-minute form; a past time gives negative parts.
		if (jiange_day == 0 && jiange_hour == 0 && jiange_minute == 0) {
			return jiange_sec + secString;
		}

		if (jiange_day == 0 && jiange_hour == 0) {
			return jiange_minute + minString;
		}

		if (jiange_day == 0) {
			return jiange_hour + hourString + jiange_minute + minString;
		}

		return jiange_day + dayString + jiange_hour + hourString + jiange_minute + minString;
	}

}
