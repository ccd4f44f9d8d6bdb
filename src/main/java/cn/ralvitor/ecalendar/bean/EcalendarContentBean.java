/*
 * Holds display data for a note or task on top of the fields inherited from EcalendarLightBean,
 * and turns that data into text for the user. getContent strips stored markup, and
 * formatNoteTitleAndContent uses it before it picks a title. stringToBean_Task fills the end-date
 * fields and flags from a JSON string; getTastDateAndTime then reads those, the inherited start
 * fields and isNormal, and passes each date through getDateString. Repeat settings are shown by
 * decoding the cycleWeek bit mask into a seven-character string and then into weekday names.
 */
package cn.ralvitor.ecalendar.bean;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarContentBean extends EcalendarLightBean {
public String userNick = "";
public String userIcon = "";
public String createrName = "";


/**
 * End date and time of a task, filled by stringToBean_Task; getDateString compares the month
 * against Calendar.MONTH + 1, so it is 1-based.
 */
public int eyear = 0;
public int emonth = 0;
public int edate = 0;
public int ehour = 0;
public int eminute = 0;

public String color = "";
public int type = -1;
	
	/**
	 * Looks up the notebook group with id catId and returns the integer in column 7 of its first
	 * row. Returns 0 when catId is -1, when no cursor comes back or when no row matches; the
	 * cursor is closed here once read.
	 */
	public int getGroupTypeByCatId(Activity context, int catId){
		DBManager dbManager = DBManager.open(context);
		int type = 0;
		if(catId != -1){
			Cursor cursor = dbManager.getOneNoteBookGroupById(catId);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					type = cursor.getInt(7);
				}
				cursor.close();
			}
		}
		return type;		
		
		}

/**
 * When isNormal is 1, returns today, yesterday or tomorrow if the date matches that day relative
 * to calendar, else a formatted Gregorian date. Any other isNormal value gives lunar month and day
 * names. The calendar passed in is shifted to test the days either side, so each call needs its
 * own instance.
 */
public String getDateString(Context context,Calendar calendar,int year_inner, int month_inner, int date_inner){
	String ret = "";
	int tmpYear = calendar.get(Calendar.YEAR);
	int tmpMonth = calendar.get(Calendar.MONTH) + 1;
	int tmpDay = calendar.get(Calendar.DAY_OF_MONTH);
	
	if(isNormal == 1){
		if(tmpYear == year_inner && tmpMonth == month_inner && tmpDay == date_inner){
			ret =  context.getString(R.string.today);
		}else{
			// Step back one day to test for yesterday, e.g. a stored day 9 matches when calendar
			// shows day 10; the +1 on a match puts calendar back on today.
			calendar.add(Calendar.DATE, -1);
			tmpYear = calendar.get(Calendar.YEAR);
			tmpMonth = calendar.get(Calendar.MONTH) + 1;
			tmpDay = calendar.get(Calendar.DAY_OF_MONTH);
			if(tmpYear == year_inner && tmpMonth == month_inner && tmpDay == date_inner){
				calendar.add(Calendar.DATE, 1);
				ret =  context.getString(R.string.yesterday);
			}else{
				// +2 moves from yesterday to tomorrow, and the -1 on a match puts calendar back on
				// today.
				calendar.add(Calendar.DATE, 2);
				tmpYear = calendar.get(Calendar.YEAR);
				tmpMonth = calendar.get(Calendar.MONTH) + 1;
				tmpDay = calendar.get(Calendar.DAY_OF_MONTH);
				if(tmpYear == year_inner && tmpMonth == month_inner && tmpDay == date_inner){
					calendar.add(Calendar.DATE, -1);
					ret =  context.getString(R.string.tomorrow);
				}else{
					ret = UtilsManager.formatInternationalDate(context, false, true, true, year_inner, month_inner, date_inner);
				}
			}
			
		}
	}else{
		// Lunar month and day are 1-based array indexes, so 0 means unset and gives an empty
		// string. A year of 0 drops the year prefix; any other year prints the year read from
		// calendar, not year_inner.
		if(month_inner == 0 || date_inner == 0)
			ret = "";
		else{
			if(year_inner == 0)
				ret = CnNongLiManager.lunarMonth[month_inner - 1]
						  + CnNongLiManager.lunarDate[date_inner - 1];
			else
				ret = tmpYear + "年" +CnNongLiManager.lunarMonth[month_inner - 1]
						  + CnNongLiManager.lunarDate[date_inner - 1];
		}
	}
	return ret;
}

	/**
	 * If mstatus is true, title and note swap first. Both are then stripped to plain text. If the
	 * title ends up empty, the note moves into it and is cleared. If the note is empty too, a
	 * placeholder is chosen: one for only pictures, one for only voice, one for only attachments,
	 * and the generic untitled text for a mix or none. picList may be null, but voiceList and
	 * attachmentList are used directly.
	 */
	public void formatNoteTitleAndContent(boolean mstatus) {
		if (mstatus) {
			String reminder = title;
			title = note;
			note = reminder;
		}
		int count = 0;
		if (picList == null) {
			count = 0;
		} else {
			count = picList.size();
		}

		note = getContent(note);
		title = getContent(title);
		if (TextUtils.isEmpty(title)) {
			String newtitle = null;
			if (!TextUtils.isEmpty(note)) {
				newtitle = getContent(note);
				note = "";
			} else {
				if (voiceList.size() == 0 && count > 0
						&& attachmentList.size() == 0) {
					newtitle = ApplicationManager.ctx.getString(R.string.picNote);
				} else if (voiceList.size() > 0 && count == 0
						&& attachmentList.size() == 0) {
					newtitle = ApplicationManager.ctx.getString(R.string.voiceNote);
				} else if (voiceList.size() == 0 && count == 0
						&& attachmentList.size() > 0) {
					newtitle = ApplicationManager.ctx.getString(R.string.attachmentNote);
				} else {
					newtitle = ApplicationManager.ctx.getString(R.string.notitleNote);
				}
			}
			title = newtitle;
		}
	}

	/**
	 * Null or empty input gives an empty string. Otherwise the HTML is converted, the lazy pattern
	 * removes each leftover <...> run separately along with newlines, and the ends are trimmed,
	 * e.g. the pattern turns "a<x>b\nc " into "abc " and trimming gives "abc".
	 */
	@Override
	public String getContent(String content) {
		String parsedContent = "";
		if (TextUtils.isEmpty(content)) {
			parsedContent = "";
		} else {
			parsedContent = UtilsManager.htmlToString(content);
			parsedContent = parsedContent.replaceAll("(<.*?>)|\n", "");
			if (TextUtils.isEmpty(parsedContent)) {
				parsedContent = "";
			}
			parsedContent = parsedContent.trim();
		}
		return parsedContent;
	}
	

	/**
	 * Unparseable input returns with every field unchanged. With an nDate object, the end fields
	 * come from its year, month, date, hour and minute keys; without one, the end copies the
	 * inherited start. A missing key throws and the exception is swallowed, so later fields,
	 * including isAlldayTask and color, keep their old values.
	 */
	public void stringToBean_Task(String string){
		JSONObject jobj = null;
		JSONObject jobj2 = null;
		try {
			jobj = new JSONObject(string);
		} catch (Exception e) {
			return;
		}
		try {

			if(jobj.has("nDate"))
				jobj2 = jobj.getJSONObject("nDate");
			else
				jobj2 = null;

			if (jobj2 != null) {
				eyear = jobj2.getInt("year");
				emonth = jobj2.getInt("month");
				edate = jobj2.getInt("date");
				ehour = jobj2.getInt("hour");
				eminute = jobj2.getInt("minute");
		
			} else {
				eyear = syear;
				emonth = smonth;
				edate = sdate;
				ehour = shour;
				eminute = sminute;
			}
			// Absent keys fall back to not all-day and an empty color.
			isAlldayTask = jobj.has("isAllDayTask") ? jobj.getBoolean("isAllDayTask") : false;
			color = jobj.has("color") ? jobj.getString("color"):"" ;
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Returns the all-day label, or "<start date> <start time> → <end time>". The end date goes
	 * before the end time only when it differs from the start date.
	 */
	public String getTastDateAndTime(Context context) {
		String dateStr = "";
		String timeStr = "";
		
		String endStr = "";
		if(isAlldayTask){
			timeStr += context.getString(R.string.allday);
		}else{
			if(isNormal == 1){
				// Each getDateString call gets a fresh Calendar, since that method shifts the
				// instance it receives.
				final Calendar calendar = Calendar.getInstance();
				dateStr = getDateString(context, calendar, syear, smonth, sdate);
				if(syear == eyear && smonth == emonth && sdate == edate){
					endStr = "";
				}else{
					final Calendar calendar1 = Calendar.getInstance();
					endStr = getDateString(context,calendar1, eyear, emonth, edate) + " ";
				}
			}else{
				final Calendar calendar = Calendar.getInstance();
				dateStr = getDateString(context,calendar, syear, smonth, sdate);
				if(syear == eyear && smonth == emonth && sdate == edate){
					endStr = "";
				}else{
					final Calendar calendar1 = Calendar.getInstance();
					endStr = getDateString(context, calendar1, eyear, emonth, edate) + " ";
				}
			}
			

			timeStr += dateStr;
			timeStr += " " + getHourAndMinuteString(shour, sminute) + " \u2192 " + endStr + getHourAndMinuteString(ehour, eminute);

		}
		return timeStr;
	}

	public String getHourAndMinuteString(int hour, int minute) {
		return UtilsManager.get24Or12HourTime(hour, minute);
	}

	/**
	 * Converts cycleWeek to its seven-character bit string, then to a day-flag array via
	 * UtilsManager, then to readable text.
	 */
	public String getNoticeAlarmString(Context context) {
		String weekChooseString = getCycleWeekToString(cycleWeek);
		boolean [] ringCycle = UtilsManager.showWeekChecked2(weekChooseString);
		return getCycleStringToString(ringCycle, context);
	}

	
	/**
	 * Gives the low seven bits of cycleWeek as fixed-width binary, highest bit first, by padding
	 * with seven zeros and keeping the last seven characters. For example, 5 gives "101", then
	 * "0000000101", then "0000101"; higher bits are dropped.
	 */
	public String getCycleWeekToString(int cycleWeek){
			StringBuffer sBuffer=new StringBuffer("0000000");
			String s = Integer.toBinaryString(cycleWeek);
			sBuffer.append(s);
			String tempStr=sBuffer.toString();
			tempStr=tempStr.substring(tempStr.length()-7, tempStr.length());
			return tempStr;
	}
	
	/**
	 * Entries 0 to 5 map to weeks[1..6] and entry 6 to weeks[0], so zhouX needs at least seven
	 * names. tempCount counts every chosen day, tempFlag only entries 0 to 4. No days gives the
	 * one-time text, seven gives every day, exactly entries 0 to 4 give the default cycle text,
	 * and anything else joins the names with commas, e.g. entries 0 and 6 give weeks[1],weeks[0].
	 */
	public String getCycleStringToString(boolean [] ringCycle, Context context){
		
		String[] weeks = context.getResources().getStringArray(R.array.zhouX);

		StringBuffer sb = new StringBuffer();
		int tempCount = 0, tempFlag = 0;
		for (int i = 0; i < ringCycle.length; i++) {
			if (i == 0) {
				if(ringCycle[i]){
					sb.append(weeks[i+1]).append(",");
					tempCount++;
					tempFlag++;
				}
			} else if (i == 1) {
				if(ringCycle[i]){
					sb.append(weeks[i+1]).append(",");
					tempCount++;
					tempFlag++;
				}
			} else if (i == 2) {
				if(ringCycle[i]){
					sb.append(weeks[i+1]).append(",");
					tempCount++;
					tempFlag++;
				}
			} else if (i == 3) {
				if(ringCycle[i]){
					sb.append(weeks[i+1]).append(",");
					tempCount++;
					tempFlag++;
				}
			} else if (i == 4) {
				if(ringCycle[i]){
					sb.append(weeks[i+1]).append(",");
					tempCount++;
					tempFlag++;
				}
			} else if (i == 5) {
				if(ringCycle[i]){
					sb.append(weeks[i+1]).append(",");
					tempCount++;
				}
			} else if (i == 6) {
				if(ringCycle[i]){
					sb.append(weeks[0]).append(",");
					tempCount++;
				}
			}
		}
		String cs = "";
		if (tempCount == 0) {
			cs = context.getResources().getString(R.string.ring_one_time);
		} else if (tempCount == 7) {
			cs = context.getResources().getString(R.string.every_day);
		} else if (tempCount == 5 && tempFlag == 5) {
			cs = context.getResources().getString(R.string.alarmsetting_cycleweekdefault);
		} else {
			// Cut at the last comma to drop the trailing separator; tempCount above 0 ensures one
			// exists.
			cs = sb.substring(0, sb.lastIndexOf(",")).toString();
		}
		return cs;
		
	}

	/**
	 * Reads the comma-separated "times" value from the JSON in data, where each entry is minutes
	 * since midnight, e.g. 510 gives hour 8 and minute 30. The formatted times are joined with
	 * commas.
	 */
	public String getNoticeMoreTimesOneDayString(){
		StringBuilder sb = new StringBuilder();
		try {
			JSONObject dataJson = new JSONObject(data);
			String[] time = dataJson.getString("times").split(",");
			int timeData;
			int h;
			int m;
			for (String s : time) {
				// A non-numeric or empty entry throws NumberFormatException and the whole result
				// becomes empty. An empty times value counts, since it splits into one empty
				// string.
				timeData = Integer.parseInt(s);
				h = timeData / 60;
				m = timeData % 60;
				sb.append(getHourAndMinuteString(h, m));
				sb.append(",");
			}
			// Remove the trailing comma added after the last time.
			int len = sb.length();
			if (len > 0) {
				sb.delete(len - 1, len);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}
	
	}
