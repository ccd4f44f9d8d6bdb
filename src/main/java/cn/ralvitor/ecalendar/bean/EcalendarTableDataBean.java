/*
 * Holds one calendar entry as public fields and converts between its start time, its reminder
 * time, labels for the screen and two string forms. The s fields hold the start as either
 * Gregorian or lunar values, chosen by isNormal, and the n fields hold when the reminder fires,
 * which is the start minus the advance in seconds. The getInitTime overloads,
 * getTimeToEcalendarDataBean and getReminderTime fill both groups, and the label getters read them
 * back through the resource arrays loaded when the bean is built. beanToString and stringToBean
 * write and read the whole entry as JSON, while getTimeJsonStringData and
 * getTimeToEcalendarDataBean swap only the time part through SelectTimeBean.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableDataBean implements Cloneable{
	
	public int id = -1;
	public String sid = ""; 
	public int flag = 5;
	public int isSyn = 0;
	public long tx = 0;
	public int lineType = 1;
	public String title = "";
	public String note = "";
	public int catId = -1;
	public int sub_catId = 0;
	public int isRing = 2;
	public String ring = "";
	public int isNormal = 1;
	/**
	 * Seconds between the reminder and the start. The code only recognises 0, 300, 600, 1800,
	 * 3600, 86400 and 259200, which match notice ids 1 to 7 in getAdvanceTime and getNoticeId.
	 */
	public long advance = 0;
	public int cycle = 0;
	/**
	 * For cycle 3 this is a seven-bit mask read and written as a binary string. For cycles 4 and
	 * 5, getRepeatName uses it instead as the repeat interval count.
	 */
	public int cycleWeek = 0;
	public String data = "";
	public String otherData = "";
	/**
	 * Epoch milliseconds of the start, rounded down to a whole minute, as set by the getInitTime
	 * overloads.
	 */
	public long time = 0;
	
	/**
	 * Start date and time: month is 1-based, and the values are lunar when isNormal is not 1.
	 */
	public int syear;
	public int smonth;
	public int sdate;
	public int shour;
	public int sminute;
	
	/**
	 * Reminder date and time after subtracting advance. In the lunar branches the year, month and
	 * date are converted back to lunar, while hour and minute stay Gregorian clock values.
	 */
	public int nyear;
	public int nmonth;
	public int ndate;
	public int nhour;
	public int nminute;

	public String noteLabelName = "";
	public boolean isNeedShowTime = false;
	public boolean isNeedShowNow = false;
	
	/**
	 * Filled only by getSnoozeTimeFromOtherData, which writes "0" when otherData has no such
	 * value. beanToString does not write it.
	 */
	public String snoozeAtTime = "";
	
	/**
	 * stringToBean uses 25 when the key is missing. formatVersion1TodoData converts data only when
	 * this is below 25.
	 */
	public int formatVersionCode = 25;
	
	/**
	 * These arrays are read from ApplicationManager.ctx while each instance is created, so that
	 * context must be set before any bean is constructed. clone copies the references, so clones
	 * share the same arrays.
	 */
	private String[] cycles = ApplicationManager.ctx.getResources().getStringArray(R.array.festivalCycles);
	private String[] noticeNames = ApplicationManager.ctx.getResources().getStringArray(R.array.notice_name_arr);
	private String[] weekStr = ApplicationManager.ctx.getResources().getStringArray(R.array.zhouX);
	
	/**
	 * 设置初始时间
	 */
	public void getInitTime(long advance,int cycle){
	    // The default start is the current time plus five minutes. For example, called at 10:58:41
	    // this gives shour 11, sminute 3 and time at 11:03:00.000.
	    Calendar c = Calendar.getInstance();
	    c.add(Calendar.MINUTE, 5);
	    syear = c.get(Calendar.YEAR);
	    smonth = c.get(Calendar.MONTH)+1;
	    sdate = c.get(Calendar.DATE);
	    shour = c.get(Calendar.HOUR_OF_DAY);
	    sminute = c.get(Calendar.MINUTE);
	    // Calendar.set with five fields leaves SECOND and MILLISECOND as they were, so they are
	    // cleared afterwards and time holds a whole minute.
	    c.set(syear, smonth-1, sdate, shour, sminute);
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);
	    time = c.getTimeInMillis();
	    
	    // advance is in seconds and is narrowed to int here. With advance 1800, a start of 11:03
	    // gives an n time of 10:33, and a day or month boundary rolls over through Calendar.add.
	    c.add(Calendar.SECOND, (int)-advance);
	    nyear = c.get(Calendar.YEAR);
	    nmonth = c.get(Calendar.MONTH)+1;
	    ndate = c.get(Calendar.DATE);
	    nhour = c.get(Calendar.HOUR_OF_DAY);
	    nminute = c.get(Calendar.MINUTE);
	    
	    isRing = 2;
	    this.advance = advance;
	    this.cycle = cycle;
	    this.flag = 5;
	    this.isSyn = 0;
	}
	/**
	 * As in getInitTime, seconds and milliseconds are cleared, so the value is a whole minute.
	 */
	public long getDataTime(){
		Calendar c = Calendar.getInstance();
		c.set(syear, smonth-1, sdate, shour, sminute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
		
	}
	/**
	 * 设置初始时间  isring为0表示不响铃
	 */
	public void getInitTime(long advance,int cycle,int isRing){
	    Calendar c = Calendar.getInstance();
	    c.add(Calendar.MINUTE, 5);
	    syear = c.get(Calendar.YEAR);
	    smonth = c.get(Calendar.MONTH)+1;
	    sdate = c.get(Calendar.DATE);
	    shour = c.get(Calendar.HOUR_OF_DAY);
	    sminute = c.get(Calendar.MINUTE);
	    c.set(syear, smonth-1, sdate, shour, sminute);
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);
	    time = c.getTimeInMillis();
	    
	    c.add(Calendar.SECOND, (int)-advance);
	    nyear = c.get(Calendar.YEAR);
	    nmonth = c.get(Calendar.MONTH)+1;
	    ndate = c.get(Calendar.DATE);
	    nhour = c.get(Calendar.HOUR_OF_DAY);
	    nminute = c.get(Calendar.MINUTE);
	    
	    this.isRing = isRing;
	    this.advance = advance;
	    this.cycle = cycle;
	    this.flag = 5;
	    this.isSyn = 0;
	}
	
	/**
	 * 设置初始时间
	 */
	public void getInitTime(int year,int month,int date,int hour,int min,long advance,int cycle,int isRing){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 5);
		// All five arguments being zero means no date was chosen, so the start falls back to now
		// plus five minutes. Any other combination is used as given, with a 1-based month, and the
		// earlier five-minute add is then overwritten by c.set.
		if (year == 0 && month == 0 && date == 0 && hour == 0 && min == 0) {
			syear = c.get(Calendar.YEAR);
			smonth = c.get(Calendar.MONTH)+1;
			sdate = c.get(Calendar.DATE);
			shour = c.get(Calendar.HOUR_OF_DAY);
			sminute = c.get(Calendar.MINUTE);
		}else{
			syear = year;
			smonth = month;
			sdate = date;
			shour = hour;
			sminute = min;
		}
		c.set(syear, smonth-1, sdate, shour, sminute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		time = c.getTimeInMillis();
		
		c.add(Calendar.SECOND, (int)-advance);
		nyear = c.get(Calendar.YEAR);
		nmonth = c.get(Calendar.MONTH)+1;
		ndate = c.get(Calendar.DATE);
		nhour = c.get(Calendar.HOUR_OF_DAY);
		nminute = c.get(Calendar.MINUTE);
		
		this.isRing = isRing;
		this.advance = advance;
		this.cycle = cycle;
		this.flag = 5;
		this.isSyn = 0;
	}
	
	public String getYearAndMonth(){
	    return UtilsManager.formatInternationalDate(ApplicationManager.ctx, true, true, true, syear, smonth, sdate);
	}
	
	public String getHourAndMinute(){
		return UtilsManager.get24Or12HourTime(shour, sminute);
	}
	
	public String getCycleWeekToString(int cycleWheel){
		// Returns exactly seven binary digits, with the highest bit first. For example 5 becomes
		// "101", is padded to "0000000101" and is cut to "0000101". Bits above the seventh are
		// dropped.
		String week = Integer.toBinaryString(cycleWheel);
		week = "0000000"+week;
		week = week.substring(week.length()-7, week.length());
		return week;
	}
	
	public void getTimeToEcalendarDataBean(String timeString){
		if(timeString == null || timeString.equals("")){
		} else {
			SelectTimeBean timeBean = new SelectTimeBean();
			timeBean.stringToBean(timeString);
			
			syear = timeBean.year;
			smonth = timeBean.month;
			sdate = timeBean.date;
			shour = timeBean.hour;
			sminute = timeBean.min;
			isNormal = timeBean.isNormal;
			cycle = timeBean.cycle;
			// Reads the binary string as base 2. The hex text round trip then gives back the same
			// number, so "0000101" becomes 5 and then "5" and then 5 again. A string that isn't
			// binary throws NumberFormatException.
			cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(timeBean.cycleWeek,2)),16);
			// When the entry does not ring, advance keeps whatever value the bean already had, and
			// only isRing is copied.
			if (timeBean.isRing != 0) {
				advance = getAdvanceTime(timeBean.notice);
			}
			isRing = timeBean.isRing;
			ring = timeBean.soundPath;
			
			if(isNormal == 1){
				Calendar c = Calendar.getInstance();
				c.set(syear, smonth-1, sdate, shour, sminute);
				// In the Gregorian branch the n fields are updated only when the entry rings, so a
				// silent entry keeps its previous reminder fields.
				if (isRing != 0) {
					if (advance != 0) {
						if(advance == 300L){
							c.add(Calendar.MINUTE, -5);
						}else if(advance == 600L){
							c.add(Calendar.MINUTE, -10);
						}else if(advance == 1800L){
							c.add(Calendar.MINUTE, -30);
						}else if(advance == 3600L){
							c.add(Calendar.HOUR_OF_DAY, -1);
						}else if(advance == 86400L){
							c.add(Calendar.DATE, -1);
						}else if(advance == 259200L){
							c.add(Calendar.DATE, -3);
						}
					}
					nyear = c.get(Calendar.YEAR);
					nmonth = c.get(Calendar.MONTH)+1;
					ndate = c.get(Calendar.DATE);
					nhour = c.get(Calendar.HOUR_OF_DAY);
					nminute = c.get(Calendar.MINUTE);
				}
			}else{
				// A lunar start is converted to a Gregorian date first, so that Calendar can
				// subtract the advance. The result is then converted back to lunar for nyear,
				// nmonth and ndate.
				Calendar c = Calendar.getInstance();
				long[] gongli = new CnNongLiManager().nongliToGongli(syear,smonth, sdate,false);
				c.set((int)gongli[0],(int)gongli[1]-1,(int)gongli[2], shour, sminute);
				if (isRing != 0) {
					if (advance != 0) {
						if(advance == 300L){
							c.add(Calendar.MINUTE, -5);
						}else if(advance == 600L){
							c.add(Calendar.MINUTE, -10);
						}else if(advance == 1800L){
							c.add(Calendar.MINUTE, -30);
						}else if(advance == 3600L){
							c.add(Calendar.HOUR_OF_DAY, -1);
						}else if(advance == 86400L){
							c.add(Calendar.DATE, -1);
						}else if(advance == 259200L){
							c.add(Calendar.DATE, -3);
						}
					}
				}
				long[] nongli = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
				nyear = (int)nongli[0];
				nmonth = (int)nongli[1];
				ndate = (int)nongli[2];
				nhour = c.get(Calendar.HOUR_OF_DAY);
				nminute = c.get(Calendar.MINUTE);
			}
		}
	}
	
	/**
	 * Builds a label from seven flags. Indexes 0 to 5 map to weeks[i+1] and index 6 maps to
	 * weeks[0], and the chosen names are joined with commas.
	 */
	public String getCycleStringToString(boolean[] selector, Context ctx) {
		String[] weeks = ctx.getResources().getStringArray(R.array.zhouX);
		StringBuffer sb = new StringBuffer();
		// num counts every selected flag. num2 counts only indexes 0 to 4, so the third label is
		// used only when exactly those five flags are set and 5 and 6 are not.
		int num = 0, num2 = 0;
		for (int i = 0; i < selector.length; i++) {
			if (i == 0) {
				if (selector[i]) {
					sb.append(weeks[i+1]).append(",");
					num++;
					num2++;
				}
			} else if (i == 1) {
				if (selector[i]) {
					sb.append(weeks[i+1]).append(",");
					num++;
					num2++;
				}
			} else if (i == 2) {
				if (selector[i]) {
					sb.append(weeks[i+1]).append(",");
					num++;
					num2++;
				}
			} else if (i == 3) {
				if (selector[i]) {
					sb.append(weeks[i+1]).append(",");
					num++;
					num2++;
				}
			} else if (i == 4) {
				if (selector[i]) {
					sb.append(weeks[i+1]).append(",");
					num++;
					num2++;
				}
			} else if (i == 5) {
				if (selector[i]) {
					sb.append(weeks[i+1]).append(",");
					num++;
				}
			} else if (i == 6) {
				if (selector[i]) {
					sb.append(weeks[0]).append(",");
					num++;
				}
			}
		}
		if(num == 0){
			return ctx.getResources().getString(R.string.ring_one_time);
		}else if (num == 7) {
			return ctx.getResources().getString(R.string.every_day);
		} else if (num == 5 && num2 == 5) {
			return ctx.getResources().getString(R.string.alarmsetting_cycleweekdefault);
		} else {
			// Drops the trailing comma. For example, with indexes 0 and 6 selected the result is
			// weeks[1] + "," + weeks[0].
			return sb.substring(0, sb.lastIndexOf(",")).toString();
		}
	}
	
	/**
	 * Copies the start, cycle and ring settings from another bean and derives the n fields the
	 * same way getTimeToEcalendarDataBean does. ring and the other content fields are not copied.
	 */
	public void getReminderTime(EcalendarTableDataBean bean) {
		syear = bean.syear;
		smonth = bean.smonth;
		sdate = bean.sdate;
		shour = bean.shour;
		sminute = bean.sminute;
		isNormal = bean.isNormal;
		cycle = bean.cycle;
		cycleWeek = bean.cycleWeek;
		if (bean.isRing != 0) {
			advance = bean.advance;
		}
		isRing = bean.isRing;
		if(isNormal == 1){
			Calendar c = Calendar.getInstance();
			c.set(syear, smonth-1, sdate, shour, sminute);
			if (isRing != 0) {
				if (advance != 0) {
					if(advance == 300L){
						c.add(Calendar.MINUTE, -5);
					}else if(advance == 600L){
						c.add(Calendar.MINUTE, -10);
					}else if(advance == 1800L){
						c.add(Calendar.MINUTE, -30);
					}else if(advance == 3600L){
						c.add(Calendar.HOUR_OF_DAY, -1);
					}else if(advance == 86400L){
						c.add(Calendar.DATE, -1);
					}else if(advance == 259200L){
						c.add(Calendar.DATE, -3);
					}
				}
				nyear = c.get(Calendar.YEAR);
				nmonth = c.get(Calendar.MONTH)+1;
				ndate = c.get(Calendar.DATE);
				nhour = c.get(Calendar.HOUR_OF_DAY);
				nminute = c.get(Calendar.MINUTE);
			}
		}else{
			Calendar c = Calendar.getInstance();
			long[] gongli = new CnNongLiManager().nongliToGongli(syear,smonth, sdate,false);
			c.set((int)gongli[0],(int)gongli[1]-1,(int)gongli[2], shour, sminute);
			if (isRing != 0) {
				if (advance != 0) {
					if(advance == 300L){
						c.add(Calendar.MINUTE, -5);
					}else if(advance == 600L){
						c.add(Calendar.MINUTE, -10);
					}else if(advance == 1800L){
						c.add(Calendar.MINUTE, -30);
					}else if(advance == 3600L){
						c.add(Calendar.HOUR_OF_DAY, -1);
					}else if(advance == 86400L){
						c.add(Calendar.DATE, -1);
					}else if(advance == 259200L){
						c.add(Calendar.DATE, -3);
					}
				}
			}
			long[] nongli = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
			nyear = (int)nongli[0];
			nmonth = (int)nongli[1];
			ndate = (int)nongli[2];
			nhour = c.get(Calendar.HOUR_OF_DAY);
			nminute = c.get(Calendar.MINUTE);
		}
	}
	
	public String getCycleWeekName(){
		String cycleweekBinaryString = "";
		String cycleWeekName = "";
		// Only weekly repeats have a name here, and other cycles give an empty string. A
		// single-character result from showWeekChecked gets the str_week prefix.
		if (cycle == 3) {
			cycleWeekName = "";
			if (cycle == 3) {
				cycleweekBinaryString = UtilsManager.getRightBinaryString(Integer.toBinaryString(cycleWeek));
				cycleWeekName = UtilsManager.showWeekChecked(cycleweekBinaryString);
				if (cycleWeekName.length() == 1) {
					cycleWeekName = ApplicationManager.ctx.getResources().getString(R.string.str_week)+ cycleWeekName;
				}
			}
		}
		return cycleWeekName;
	}
	
	public String getRepeatName(){
			String repeatName = "";
			// Cycles 1, 2, 4 and 5 add a Gregorian or lunar suffix based on isNormal. Cycle 4
			// reuses cycles[2], and cycle 5 uses cycles[4].
			switch (cycle) {
			case 0:
				repeatName = cycles[0];
				break;
			case 1:
				if(isNormal == 1){
					repeatName = cycles[1]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.gongli) + ")";
				}else{
					repeatName = cycles[1]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.nongli) + ")";
				}
				break;
			case 2:
				if(isNormal == 1){
					repeatName = cycles[2]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.gongli) + ")";
				}else{
					repeatName = cycles[2]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.nongli) + ")";
				}
				break;
			case 3:
				repeatName = UtilsManager.getCycleWeekName(cycleWeek);
				break;
			// When cycleWeek is above 1, the count is inserted into the text. For example, cycle
			// 4, cycleWeek 3 and isNormal 1 give cycles[2] + " 每3个月(" + the gongli string + ")".
			case 4:
				if(cycleWeek == 1){
					if(isNormal == 1){
						repeatName = cycles[2]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.gongli) + ")";
					}else{
						repeatName = cycles[2]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.nongli) + ")";
					}
				}else{
					if(isNormal == 1){
						repeatName = cycles[2]+" 每"+cycleWeek+"个月(" + ApplicationManager.ctx.getResources().getString(R.string.gongli) + ")";
					}else{
						repeatName = cycles[2]+" 每"+cycleWeek+"个月(" + ApplicationManager.ctx.getResources().getString(R.string.nongli) + ")";
					}
				}
				break;
			case 5:
				if(cycleWeek == 1){
					if(isNormal == 1){
						repeatName = cycles[4]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.gongli) + ")";
					}else{
						repeatName = cycles[4]+ "(" + ApplicationManager.ctx.getResources().getString(R.string.nongli) + ")";
					}
				}else{
					if(isNormal == 1){
						repeatName = cycles[4]+" 每"+cycleWeek+"天(" + ApplicationManager.ctx.getResources().getString(R.string.gongli) + ")";
					}else{
						repeatName = cycles[4]+" 每"+cycleWeek+"天(" + ApplicationManager.ctx.getResources().getString(R.string.nongli) + ")";
					}
				}
				break;
			default:
				break;
			}
			return repeatName;
	}
	
	public String getTimeJsonStringData(){
		SelectTimeBean timeBean = new SelectTimeBean();
		timeBean.year = syear;
		timeBean.month = smonth;
		timeBean.date = sdate;
		timeBean.hour = shour;
		timeBean.min = sminute;
		timeBean.isNormal = isNormal;
		timeBean.cycle = cycle;
		timeBean.isRing = isRing ;
		// This is the reverse of the parse in getTimeToEcalendarDataBean: the int mask is turned
		// back into a binary string for SelectTimeBean.
		String cycleweekBinaryString = UtilsManager.getRightBinaryString(Integer.toBinaryString(cycleWeek));
		timeBean.cycleWeek = cycleweekBinaryString;
		// Only cycles 0 to 3 get a cycleName. For other cycles the field keeps the default that
		// SelectTimeBean gives it.
		if(cycle == 0){
		    timeBean.cycleName = cycles[0];
		}else if(cycle == 1){
		    timeBean.cycleName = cycles[1];
		}else if(cycle == 2){
		    timeBean.cycleName = cycles[2];
		}else if(cycle == 3){
		    timeBean.cycleName = getCycleWeekName();
		}
		int notice = 0;
		// Notice id 0 means no ring. Otherwise the id comes from advance, and an advance outside
		// the known set also gives 0.
		if(isRing == 0){
			notice = 0;
		}else{
			notice = getNoticeId(advance);
		}
		timeBean.notice = notice;
		timeBean.noticeName = getNoticeName(notice);
		// Takes the text after the last '/', or the whole path when there is no '/', because
		// lastIndexOf then returns -1 and -1 + 1 is 0.
		timeBean.soundName = ring.substring(ring.lastIndexOf("/")+1);
		timeBean.soundPath = ring;
		return timeBean.beanToString();
	}
	
	/**
	 * Maps a silent entry to noticeNames[0], and advance 0 to 5 minutes, 10, 30, 1 hour, 1 day and
	 * 3 days to indexes 1 to 7. Any other advance gives an empty string.
	 */
	public String getAlarmName(long advance){
		String repeatName = "";
		if (isRing == 0) {
			repeatName = noticeNames[0];
		} else if(advance == 0L){
			repeatName = noticeNames[1];
		} else if(advance == 300L){
			repeatName = noticeNames[2];
		} else if(advance == 600L){
			repeatName = noticeNames[3];
		}else if(advance == 1800L){
			repeatName = noticeNames[4];
		}else if(advance == 3600L){
			repeatName = noticeNames[5];
		}else if(advance == 86400L){
			repeatName = noticeNames[6];
		}else if(advance == 259200L){
			repeatName = noticeNames[7];
		}
		return repeatName;
	}
	
	/**
	 * Same shape as the overload above, but with a day-based set read from the caller's array: 0,
	 * then 1, 2, 3, 7, 15 and 30 days (for example 1296000 / 86400 = 15) at indexes 1 to 7.
	 */
	public String getAlarmName(long advance,String[] noticeNames){
		String repeatName = "";
		if (isRing == 0) {
			repeatName = noticeNames[0];
		} else if(advance == 0L){
			repeatName = noticeNames[1];
		} else if(advance == 86400L){
			repeatName = noticeNames[2];
		}else if(advance == 172800L){
			repeatName = noticeNames[3];
		}else if(advance == 259200L){
			repeatName = noticeNames[4];
		}else if(advance == 604800L){
			repeatName = noticeNames[5];
		}else if(advance == 1296000L){
			repeatName = noticeNames[6];
		}else if(advance == 2592000L){
			repeatName = noticeNames[7];
		}
		return repeatName;
	}
	
	public int getNoticeId(long time){
		int notice_id = 0;
		// Integer division turns seconds into whole minutes, so 330 seconds becomes 5 and gives id
		// 2. A minute count that isn't listed gives 0.
		long minute = time/60l;
		if(minute == 0l){
			notice_id = 1;
		}else if(minute == 5l){
			notice_id = 2;
		}else if(minute == 10l){
			notice_id = 3;
		}else if(minute == 30l){
			notice_id = 4;
		}else if(minute == 60l){
			notice_id = 5;
		}else if(minute == 1440l){
			notice_id = 6;
		}else if(minute == 4320l){
			notice_id = 7;
		}
		return notice_id;
	}
	
	public String getNoticeName(int notice_id){
		// Ids 0 to 7 pick the matching noticeNames entry. Any other id falls back to index 0.
		String noticeName = noticeNames[0];
		if(notice_id == 0){
			noticeName = noticeNames[0];
		}else if(notice_id == 1){
			noticeName = noticeNames[1];
		}else if(notice_id == 2){
			noticeName = noticeNames[2];
		}else if(notice_id == 3){
			noticeName = noticeNames[3];
		}else if(notice_id == 4){
			noticeName = noticeNames[4];
		}else if(notice_id == 5){
			noticeName = noticeNames[5];
		}else if(notice_id == 6){
			noticeName = noticeNames[6];
		}else if(notice_id == 7){
			noticeName = noticeNames[7];
		}
		return noticeName;	
	}
	
	/**
	 * This is the inverse of getNoticeId for the seven known ids, so
	 * getAdvanceTime(getNoticeId(600)) returns 600. Id 0 and unknown ids give 0.
	 */
	public long getAdvanceTime(int notice_id){
		long secondTime = 0l;
		if(notice_id == 1){
			secondTime = 0L;
		}else if(notice_id == 2){
			secondTime = 300L;
		}else if(notice_id == 3){
			secondTime = 600L;
		}else if(notice_id == 4){
			secondTime = 1800L;
		}else if(notice_id == 5){
			secondTime = 3600L;
		}else if(notice_id == 6){
			secondTime = 86400L;
		}else if(notice_id == 7){
			secondTime = 259200L;
		}
		return secondTime;
	}
	
	public String getGongLiYearMonthDate(){
	    String s;
        // Gives the Gregorian start as year-month-date joined by '-'. A lunar start is converted
        // first through nongliToGongli with false as the last argument.
        if (isNormal == 1) {
            s = syear + "-" + UtilsManager.intTo2String(smonth) + "-" + UtilsManager.intTo2String(sdate);
        } else {
            CnNongLiManager nongliManager = new CnNongLiManager();
            long[] gongli = nongliManager.nongliToGongli(syear, smonth, sdate, false);
            s = (int) gongli[0] + "-" + UtilsManager.intTo2String((int) gongli[1]) + "-"
                    + UtilsManager.intTo2String((int) gongli[2]);
        }
		return s;
	}
	
	/**
	 * 获取农历月日
	 */
	public String getNongLiMonthDate(){
	    String s;
		if (isNormal == 1) {
			long[] lg = new CnNongLiManager().calGongliToNongli(syear, smonth, sdate);
			// When lg[6] is 1, the R.string.run text is put in front of the month. lg[1] and lg[2]
			// are 1-based and index the static lunarMonth and lunarDate arrays.
			if(lg[6] == 1)
			    s = ApplicationManager.ctx.getResources().getString(R.string.run)
			            + CnNongLiManager.lunarMonth[(int) lg[1] - 1] + CnNongLiManager.lunarDate[(int) lg[2] - 1];
			else
                s = CnNongLiManager.lunarMonth[(int) lg[1] - 1]
                        + CnNongLiManager.lunarDate[(int) lg[2] - 1];
		} else {
			// For a lunar start, the date is converted to Gregorian and then back to lunar before
			// the lookup. This branch never adds the run prefix.
			CnNongLiManager nongliManager = new CnNongLiManager();
			long[] gongli = nongliManager.nongliToGongli(syear, smonth, sdate, false);
			long[] lg = new CnNongLiManager().calGongliToNongli((int) gongli[0], (int) gongli[1], (int) gongli[2]);
			s = CnNongLiManager.lunarMonth[(int) lg[1] - 1]
                    + CnNongLiManager.lunarDate[(int) lg[2] - 1];
		}
	    return s;
	}
	
	public String getWeek(int year,int month,int date){
	    String s = "";
	    Calendar cd = Calendar.getInstance();
	    // A year of 0 stands for no date and returns an empty string before any Calendar work.
	    if (year == 0) {
			return "";
		}else{
		    if (isNormal == 1) {
                cd.set(year, month - 1, date, shour, sminute);
            } else {
                CnNongLiManager nongliManager = new CnNongLiManager();
                long[] gongli = nongliManager.nongliToGongli(syear, smonth, sdate, false);
                cd.set((int) gongli[0], (int) gongli[1] - 1, (int) gongli[2], shour, sminute);
            }
		    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and maps to weekStr[0] to
		    // weekStr[6].
		    int day = cd.get(Calendar.DAY_OF_WEEK);
            if (day == 1) {
                s = weekStr[0];
            } else if (day == 2) {
                s = weekStr[1];
            } else if (day == 3) {
                s = weekStr[2];
            } else if (day == 4) {
                s = weekStr[3];
            } else if (day == 5) {
                s = weekStr[4];
            } else if (day == 6) {
                s = weekStr[5];
            } else if (day == 7) {
                s = weekStr[6];
            }
		}
	    return s;
	}
	
	public EcalendarTableDataBean(){
	    
	}

    /**
     * Writes every persisted field under a key matching its name. noteLabelName, the two
     * isNeedShow flags and snoozeAtTime are left out. If a put fails, the object built so far is
     * still returned.
     */
    public String beanToString() {
        JSONObject content = new JSONObject();
        try {
            content.put("id", id);
            content.put("sid", sid);
            content.put("flag", flag);
            content.put("isSyn", isSyn);
            content.put("tx", tx);
            content.put("lineType", lineType);
            content.put("title", title);
            content.put("note", note);
            content.put("catId", catId);
            content.put("isRing", isRing);
            content.put("ring", ring);
            content.put("isNormal", isNormal);
            content.put("syear", syear);
            content.put("smonth", smonth);
            content.put("sdate", sdate);
            content.put("shour", shour);
            content.put("sminute", sminute);
            content.put("nyear", nyear);
            content.put("nmonth", nmonth);
            content.put("ndate", ndate);
            content.put("nhour", nhour);
            content.put("nminute", nminute);
            content.put("advance", advance);
            content.put("cycle", cycle);
            content.put("cycleWeek", cycleWeek);
            content.put("data", data);
            content.put("otherData", otherData);
            content.put("time", time);
            content.put("sub_catId", sub_catId);
            content.put("formatVersionCode", formatVersionCode);
        } catch (Exception e) {
            e.printStackTrace(); 
        }
        return content.toString();
    }

    public void stringToBean(String theString) {
        // Null or empty input leaves the bean unchanged. If parsing fails partway, fields already
        // assigned keep their new values and the rest keep their old ones.
        if(theString == null || (theString != null && theString.equals(""))){
            
        }else{
            try {
                JSONObject obj = new JSONObject(theString);
                id = obj.has("id") ? obj.getInt("id") : -1;
                sid = obj.has("sid") ? obj.getString("sid") : "";
                flag = obj.has("flag") ? obj.getInt("flag") : 5;
                isSyn = obj.has("isSyn") ? obj.getInt("isSyn") : 0;
                tx = obj.has("tx") ? obj.getLong("tx") : 0;
                // Several missing-key defaults here differ from the field initialisers: lineType
                // 2, catId 0, isRing 0 and isNormal 0.
                lineType = obj.has("lineType") ? obj.getInt("lineType") : 2;
                title = obj.has("title") ? obj.getString("title") : "";
                note = obj.has("note") ? obj.getString("note") : "";
                catId = obj.has("catId") ? obj.getInt("catId") : 0;
                isRing = obj.has("isRing") ? obj.getInt("isRing") : 0;
                ring = obj.has("ring") ? obj.getString("ring") : "";
                isNormal = obj.has("isNormal") ? obj.getInt("isNormal") : 0;
                syear = obj.has("syear") ? obj.getInt("syear") : 0;
                smonth = obj.has("smonth") ? obj.getInt("smonth") : 0;
                sdate = obj.has("sdate") ? obj.getInt("sdate") : 0;
                shour = obj.has("shour") ? obj.getInt("shour") : 0;
                sminute = obj.has("sminute") ? obj.getInt("sminute") : 0;
                nyear = obj.has("nyear") ? obj.getInt("nyear") : 0;
                nmonth = obj.has("nmonth") ? obj.getInt("nmonth") : 0;
                ndate = obj.has("ndate") ? obj.getInt("ndate") : 0;
                nhour = obj.has("nhour") ? obj.getInt("nhour") : 0;
                nminute = obj.has("nminute") ? obj.getInt("nminute") : 0;
                advance = obj.has("advance") ? obj.getLong("advance") : 0;
                cycle = obj.has("cycle") ? obj.getInt("cycle") : 0;
                cycleWeek = obj.has("cycleWeek") ? obj.getInt("cycleWeek") : 0;
                data = obj.has("data") ? obj.getString("data") : "";
                otherData = obj.has("otherData") ? obj.getString("otherData") : "";
                time = obj.has("time") ? obj.getLong("time") : 0;
                sub_catId = obj.has("sub_catId") ? obj.getInt("sub_catId") : 0;
                formatVersionCode = obj.has("formatVersionCode") ? obj.getInt("formatVersionCode") : 25;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 把添加到otherData中的string转换成jsonObject
     * 
     * @param value 想要添加的内容
     * @param otherDataStr otherData string
     * @param type saveType
     * @return json string
     */
    public static String getOtherDataContent2Save(String value, String otherDataStr,int type) {
        // Type 0 stores the snooze time and type 1 stores the share address. Any other type leaves
        // key at its initial value.
        String key = "";
        switch (type) {
            case 0:
                key = "snoozeAtTime";
                break;
            case 1:
                key = "shareUrl";
                break;
        }
        String s = "";
        // A blank otherDataStr starts a new one-key object. A null otherDataStr throws at trim.
        if (TextUtils.isEmpty(otherDataStr.trim())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            s = obj.toString();
        } else {
            // Existing keys are kept and only this key is replaced. If otherDataStr isn't valid
            // JSON, the exception is printed and s keeps its initial value.
            try {
                JSONObject oldObj = new JSONObject(otherDataStr);
                oldObj.put(key, value);
                s = oldObj.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return s;
    }
    
    public void getSnoozeTimeFromOtherData(){
        if(TextUtils.isEmpty(otherData)){
            snoozeAtTime = "0";
        }else{
            // Set before parsing, so invalid JSON and a missing key both leave "0".
            snoozeAtTime = "0";
            try {
                JSONObject obj = new JSONObject(otherData);
                snoozeAtTime = obj.has("snoozeAtTime") ? obj.getString("snoozeAtTime") : "0";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 处理1.0版本todo的兼容
     */
    public void formatVersion1TodoData(){
        // Runs only for lineType 4 entries saved with a formatVersionCode below 25 and that have
        // data.
        if(lineType == 4 && formatVersionCode < 25 && !TextUtils.isEmpty(data)){
            UtilsManager.printDebuglog4hhj("开始1.0版本todo数据兼容处理。。。。");
            UtilsManager.printDebuglog4hhj("处理前的data："+data+"  |  note: "+note);
            try {
                JSONObject obj = new JSONObject(note);
                JSONObject newObj = new JSONObject();
                JSONArray newArray = new JSONArray();
                newObj.put("star", 0);
                JSONObject dataObj = new JSONObject(data);
                if(dataObj.has("isDone")){
                    if(dataObj.getBoolean("isDone")){
                        newObj.put("isDone", 1);
                    }else{
                        newObj.put("isDone", 0);
                    }
                }else{
                    newObj.put("isDone", 0);
                }
                
                if(obj.has("todolist")){
                    JSONArray array = obj.getJSONArray("todolist");
                    for(int i = 0 ; i < array.length() ; i++){
                        JSONObject item = array.getJSONObject(i);
                        JSONObject newItem = new JSONObject();
                        newItem.put("text", item.getString("content"));
                        newItem.put("done", item.getBoolean("isDone")?1:0);
                        newArray.put(newItem);
                    }
                }
                newObj.put("list", newArray);
                // data, note and sub_catId are assigned only after all parsing succeeds, so a
                // JSONException anywhere leaves all three unchanged.
                data = newObj.toString();
                note = "";
                sub_catId = 4001;
                UtilsManager.printDebuglog4hhj("处理后的data："+data+"  |  note: "+note);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public EcalendarTableDataBean clone() {
        EcalendarTableDataBean bean = null;
        try{
            // Object.clone makes a shallow copy, so strings and the resource arrays are shared
            // with the original. If cloning throws, null is returned.
            bean = (EcalendarTableDataBean) super.clone();
        }catch(Exception e){
            e.printStackTrace();
        }
        return bean;
    }
}
