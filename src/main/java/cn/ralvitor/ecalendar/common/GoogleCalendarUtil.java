/*
 * Copies events from the device's system calendar provider into the app's own database, and can
 * ask the platform to sync every device account. The constructor picks the first calendar row's
 * id, and both hasGoogleCalendarEvent and makeGoogleCalendarToOurData query only events of that
 * calendar. For each event, makeGoogleCalendarToOurData fills a bean in a fixed order: title and
 * flags, start and end fields, reminder advance, recurrence, then the reminder-time fields that
 * depend on all of those. It then inserts the bean through DBManager. Provider URIs are chosen by
 * API level once, statically, and account column names per instance.
 */
package cn.ralvitor.ecalendar.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class GoogleCalendarUtil{
	private Context mContext;
	public static final String COMMON_GOOGLE_AUTHORITY = "com.android.calendar";
	/**
	 * Id of the first row of the calendars table, used as the calendar_id filter for event
	 * queries; stays empty when the table has no rows or the query returns null.
	 */
	private String calId = "";
	private static String calanderURL = "";
	private static String calanderEventURL = "";
	private static String calanderRemiderURL = "";
	/**
	 * True from API 14 on; selects the account_type/account_name columns instead of the older
	 * _sync_account_type/_sync_account columns.
	 */
	private boolean isAboveICS = false;
	String currentSyncAccountName = "";
	String lastAccountName = "";
	boolean isLastAccountSyncComplete = false;
	boolean hasSystemCalendar = true;
    Account curSyncAccount; 
    Object handle;
    String authority = "";
	/**
	 * Static, so it stays set across instances once forceRefreshGoogleCalendarAndSync has switched
	 * master auto-sync on.
	 */
	public static boolean isForceOpenSyncAutomatically = false;
    
	
	static{
		// API 8 and later use the com.android.calendar authority, older releases the calendar
		// authority; all three URIs switch together.
		if(Integer.parseInt(Build.VERSION.SDK) >= 8 ) {
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
			calanderRemiderURL = "content://com.android.calendar/reminders";
		} else {
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
			calanderRemiderURL = "content://calendar/reminders";
		}
	} 
	
	public GoogleCalendarUtil(Context ctx) {
		mContext = ctx;
		
		if(Integer.parseInt(Build.VERSION.SDK) >= 14 ) {
			isAboveICS  = true;
		} else {
			isAboveICS = false;
		}
		
		// Only the first returned row is read, so with several calendars the one the provider
		// lists first is the one imported.
		Cursor userCursor = mContext.getContentResolver().query(Uri.parse(calanderURL), null, null, null, null); 
		if (userCursor != null) {
			if (userCursor.getCount() > 0) {
				userCursor.moveToFirst(); 
				calId = userCursor.getString(userCursor.getColumnIndex("_id"));
			} 
			userCursor.close();
		}
	}
	
	/**
	 * Accounts with no calendar row matched to a sync adapter fall back to the common calendar
	 * authority.
	 */
	private String getAuthorityByAccountName(HashMap<String, String> authoritys,String accountName){
		if(authoritys.containsKey(accountName)){
			return authoritys.get(accountName);
		}else {
			return COMMON_GOOGLE_AUTHORITY;
		}
	}
	
	HashMap<String, String> resultMap = null;
	/**
	 * Maps account name to sync authority. Each calendar row yields a one-entry map from account
	 * type to account name, and each registered sync adapter whose account type matches a row adds
	 * that row's account name with the adapter's authority. For example, a row (type T, name a)
	 * and an adapter (type T, authority X) give a→X. Returns null when the query returns null or
	 * no rows; a later match for the same name overwrites an earlier one.
	 */
	private HashMap<String, String> getAuthorityBySystem(){
		ArrayList<HashMap<String, String>> tmpList =null;
		Uri calendarUri = Uri.parse(calanderURL);

		Cursor cur = mContext.getContentResolver().query(calendarUri, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst() && cur.getCount() > 0) {
				tmpList = new ArrayList<HashMap<String, String>>(cur.getCount());
				do {
					HashMap<String, String> tmpMap = new HashMap<String, String>(1);
					
					if(isAboveICS){
						tmpMap.put(cur.getString(cur.getColumnIndex("account_type")),cur.getString(cur.getColumnIndex("account_name")));
					}else {
						tmpMap.put(cur.getString(cur.getColumnIndex("_sync_account_type")),cur.getString(cur.getColumnIndex("_sync_account")));
					}
					tmpList.add(tmpMap);
				}
				while (cur.moveToNext());
			}
			cur.close();
		}
		if (tmpList == null) {
			return null;
		}
		resultMap = new HashMap<String, String>();
		SyncAdapterType[] types = ContentResolver.getSyncAdapterTypes();
		final int SIZE = tmpList.size();
		for (SyncAdapterType type :  types) {
			for (int i =0; i < SIZE; i++) {
				HashMap<String, String> typeMap = tmpList.get(i);
				if (typeMap.containsKey(type.accountType)) {
					resultMap.put(typeMap.get(type.accountType),type.authority);
				}
			}
		}
		return resultMap;
	}

	
 /**
  * Requests a forced sync for every account on the device, whether or not it is syncable for the
  * chosen authority. An account that reports syncable (1) is remembered as lastAccountName. If its
  * type is not com.google and master auto-sync is off, master auto-sync is turned on and the
  * static flag records that.
  */
 public void forceRefreshGoogleCalendarAndSync(Context ctx) {
	    final HashMap<String, String> authoritys = getAuthorityBySystem();
		Account[] accounts = AccountManager.get(ctx.getApplicationContext()).getAccounts();
		if (accounts != null) {
			final int LENGTH = accounts.length;
			for (int i = 0; i < LENGTH; i++) {
				if (authoritys == null) {
					authority = COMMON_GOOGLE_AUTHORITY;
				} else {
					authority = getAuthorityByAccountName(authoritys, accounts[i].name);
				}

				int isSyncble = ContentResolver.getIsSyncable(accounts[i], authority);
				UtilsManager.println("isSyncble-->"+isSyncble);
				Bundle extras = new Bundle();
				extras.putBoolean(ContentResolver.SYNC_EXTRAS_FORCE, true);
				UtilsManager.println("account-->"+accounts[i].name);
				if (isSyncble == 1) {
					lastAccountName = accounts[i].name;
					UtilsManager.println("Last-sync-accountName->"+lastAccountName);
					
					if(!"com.google".equals(accounts[i].type)&&!ContentResolver.getMasterSyncAutomatically()){
						UtilsManager.println("打开自动同步开关！！！！");
						ContentResolver.setMasterSyncAutomatically(true);
						isForceOpenSyncAutomatically = true;
					}
				}
				UtilsManager.println("authority:"+authority);
				ContentResolver.requestSync(accounts[i], authority, extras);
			}
		}
	}
	
	/**
	 * Returns true only when at least one event row has calendar_id equal to calId; any exception
	 * yields false, and the cursor is closed on every path.
	 */
	public boolean hasGoogleCalendarEvent() {
		Cursor cur = null;
		try {
			Uri eventsUri = Uri.parse(calanderEventURL); 
			cur = mContext.getContentResolver().query(eventsUri, null, "calendar_id=? ", new String[]{calId}, null);
			if (cur != null && cur.getCount() >0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if(cur != null){
				cur.close();
			}
		}
		return false;
	}
	
	public void makeGoogleCalendarToOurData() {		
		DBManager db = DBManager.open(mContext);
				
		Uri eventsUri = Uri.parse(calanderEventURL); 
		Calendar c = Calendar.getInstance(); 
		Cursor cur = mContext.getContentResolver().query(eventsUri, null, "calendar_id=? ", new String[]{calId}, null); 
		if (cur != null) {
			if (cur.moveToFirst()) {
				int id;
				do {				 				
					if (cur.getInt(cur.getColumnIndex("eventStatus")) != 2) { 
						EcalendarTableTaskAndMeetingBean bean = new EcalendarTableTaskAndMeetingBean();
						bean.catId = 1000;
						
						id = cur.getInt(cur.getColumnIndex("_id"));
						String title = cur.getString(cur.getColumnIndex("title"));
						String description = cur.getString(cur.getColumnIndex("description"));
						
						if( (title==null||"".equals(title) ) && (description==null||"".equals(description) ) )
						{						
							// In a do-while, continue jumps to the moveToNext() condition, so the
							// row is skipped and the loop still advances.
							continue;
						}
						// The title falls back to the description when only the title is empty;
						// either is cut to its first 100 characters, e.g. a 150-character
						// description keeps characters 0 to 99.
						if((title==null ||"".equals(title)) && description!=null && !"".equals(description))
						{
							if(description.length() > 100)
							{
								description = description.substring(0, 100);
							}
							bean.title = description;							
						}
						else 
						{
							if(title.length() > 100)
							{
								title = title.substring(0, 100);
							}
							bean.title = title;	
						}
						
						
						// hasAlarm 0 maps to isRing 0 and any other value to 2; setNtime reads
						// this to decide whether to shift by the advance.
						if(cur.getInt(cur.getColumnIndex("hasAlarm")) == 0)
						{
							bean.isRing = 0;
						}
						else {
							bean.isRing = 2;
						}
						bean.note = cur.getString(cur.getColumnIndex("description"));							
						// Must be set before setStartAndEndTime, which reads isAllDayTask to
						// decide whether to split the times in UTC.
						bean.isAllDayTask = cur.getInt(cur.getColumnIndex("allDay")) == 1;
						bean.address = cur.getString(cur.getColumnIndex("eventLocation"));
						
						long startTime = cur.getLong(cur.getColumnIndex("dtstart")); 		
						setStartAndEndTime(startTime, bean, true);						
						long endTime = cur.getLong(cur.getColumnIndex("dtend")); 
													
						// A zero dtend is replaced by start plus the duration string. P2D adds
						// 2*24*3600*1000 = 172800000 ms, and P3600S becomes 3600 with 000
						// appended, i.e. 3600000 ms. Other duration forms leave endTime at 0.
						if (endTime == 0) {
							String duration = cur.getString(cur.getColumnIndex("duration"));
							if(duration.startsWith("P") && duration.endsWith("D"))
							{
								int durationTime = Integer.parseInt(duration.substring(duration.indexOf("P")+1,duration.indexOf("D")));
								endTime = startTime + durationTime*24L*3600*1000;
							}
							else if (duration.startsWith("P") && duration.endsWith("S")) {
								long durationTime = Long.parseLong(duration.substring(duration.indexOf("P")+1,duration.indexOf("S"))+"000");
								endTime = startTime + durationTime;
							}
						}		
						
						setStartAndEndTime(endTime, bean, false);
						
						// Advance, recurrence and isRing must all be set before setNtime, which
						// reads them together with the start fields.
						bean.advance = getAdvance(id);						
						setCycleAndCycleweek(cur.getString(cur.getColumnIndex("rrule")), bean);
						
						setNtime(bean);													
						
						bean.data = bean.beanDataToString();
						// Clearing before set zeroes seconds and milliseconds, so time holds the
						// start minute in the default time zone, with the month turned back to
						// 0-based.
						c.clear();
						c.set(bean.syear, bean.smonth-1, bean.sdate, bean.shour, bean.sminute);						
						bean.time = c.getTimeInMillis();
						c.clear();
						db.insertOneDataToEcalendarTableData(bean);						
					}
				}while (cur.moveToNext());
				
			}
			cur.close();
		} 
	}
	
	/**
	 * Splits epoch milliseconds into local-time fields (UTC fields for all-day events), with the
	 * month 1-based.
	 */
	private void setStartAndEndTime(long time,EcalendarTableTaskAndMeetingBean bean,boolean isStartTime)
	{
		Calendar calendar = Calendar.getInstance();
		if (bean.isAllDayTask) {
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		calendar.setTimeInMillis(time);
		
		if (isStartTime) {
			bean.syear = calendar.get(Calendar.YEAR);
			bean.smonth = 1 + calendar.get(Calendar.MONTH);
			bean.sdate = calendar.get(Calendar.DATE);
			bean.shour = calendar.get(Calendar.HOUR_OF_DAY);
			bean.sminute = calendar.get(Calendar.MINUTE);
		}
		else {
			bean.eyear = calendar.get(Calendar.YEAR);
			bean.emonth = 1 + calendar.get(Calendar.MONTH);
			bean.edate = calendar.get(Calendar.DATE);
			bean.ehour = calendar.get(Calendar.HOUR_OF_DAY);
			bean.eminute = calendar.get(Calendar.MINUTE);
		}	
	}
	
	/**
	 * Reads the first reminder row of the event and converts its minutes to seconds, e.g. 30
	 * minutes gives 1800, matching the 30*60 case in setNtime; with no reminder the result is 0.
	 */
	private long getAdvance(int id)
	{
		long advance = 0;
		
		Uri eventsUri = Uri.parse(calanderRemiderURL); 
		Cursor cur = mContext.getContentResolver().query(eventsUri, null, "event_id=? ", new String[]{""+id}, null); 
		if(cur!=null && cur.moveToFirst())
		{
			advance = cur.getInt(cur.getColumnIndex("minutes"))*60;
		}
		if (cur!=null) {
			cur.close();
		}
		return advance;
	}
	
	/**
	 * Splits the RRULE on semicolons and takes each part's text after its KEY= prefix, e.g.
	 * FREQ=WEEKLY;BYDAY=MO,WE gives freq WEEKLY and byDay MO,WE. DAILY sets cycle 3 with all seven
	 * week bits (127). WEEKLY sets cycle 3 and, when BYDAY is present, a week mask. MONTHLY sets 2
	 * and YEARLY 1; any other frequency leaves the bean unchanged.
	 */
	private void setCycleAndCycleweek(String rrule,EcalendarTableTaskAndMeetingBean bean)
	{
		if(rrule==null || "".equals(rrule))return;
		
		String freq = "";
		int count = 0;
		String until = "";
		int interval = 0;
		String byDay = "";
		
		String[] rec = rrule.split(";");
		for(int i=0;i<rec.length;i++)
		{
			if(rec[i].contains("FREQ"))
			{
				freq = rec[i].substring(5);
			}
			else if(rec[i].contains("COUNT"))
			{
				count = Integer.parseInt(rec[i].substring(6));
			}
			else if(rec[i].contains("UNTIL"))
			{
				until = rec[i].substring(6);
			}
			else if(rec[i].contains("INTERVAL"))
			{
				interval = Integer.parseInt(rec[i].substring(9));
			}
			else if(rec[i].contains("BYDAY"))
			{
				byDay = rec[i].substring(6);
			}
		}
		if("DAILY".equals(freq))
		{
			bean.cycle = 3;
			bean.cycleWeek = 127;
		}
		else if ("MONTHLY".equals(freq)) {
			bean.cycle = 2;
		}
		else if ("WEEKLY".equals(freq)) {
			bean.cycle = 3;
			if(!"".equals(byDay))
			{
				// Common BYDAY lists map straight to masks equal to what getWeeklyCycleWeek
				// computes, e.g. MO through FR is 64+32+16+8+4 = 124.
				if("MO,TU,WE,TH,FR".equals(byDay))
				{
					bean.cycleWeek = 124;
				}
				else if ("MO,WE,FR".equals(byDay)) {
					bean.cycleWeek = 84;
				}
				else if ("TU,TH".equals(byDay)) {
					bean.cycleWeek = 40;
				}
				else if ("SU,MO,TU,WE,TH,FR,SA".equals(byDay)) {
					bean.cycleWeek = 127;
				}
				else {
					bean.cycleWeek = getWeeklyCycleWeek(byDay);
				}
			}
		}
		else if ("YEARLY".equals(freq)) {
			bean.cycle = 1;
		}
	}
	
	/**
	 * Builds a seven-bit mask with Monday highest: MO 64, TU 32, WE 16, TH 8, FR 4, SA 2, SU 1.
	 * Unknown codes are ignored and repeats count once, e.g. TU,SA,TU gives 32+2 = 34.
	 */
	private int getWeeklyCycleWeek(String byDay)
	{
		int result = 0;
		
		String[] weeks = byDay.split(",");
		String[] sevenDay = new String[7];
		for(int i=0;i<weeks.length;i++)
		{
			if("MO".equals(weeks[i]))
			{
				sevenDay[0] = "MO";
			}
			else if ("TU".equals(weeks[i])) {
				sevenDay[1] = "TU";
			}
			else if ("WE".equals(weeks[i])) {
				sevenDay[2] = "WE";
			}
			else if ("TH".equals(weeks[i])) {
				sevenDay[3] = "TH";
			}
			else if ("FR".equals(weeks[i])) {
				sevenDay[4] = "FR";
			}
			else if ("SA".equals(weeks[i])) {
				sevenDay[5] = "SA";
			}
			else if ("SU".equals(weeks[i])) {
				sevenDay[6] = "SU";
			}
		}
		
		// j runs from 5 down to -1, so 2<<j yields 64 at i=0 down to 2 at i=5, and Sunday at i=6
		// adds 1.
		for(int i=0, j=5;i<sevenDay.length;i++, j--)
		{
			if(sevenDay[i]!=null && !"".equals(sevenDay))
				if(j>=0)
					result += 2<<j;
				else
					result += 1;
		}
		
		return result;
	}
	
	/**
	 * Derives the n fields, the reminder moment, from the start fields minus the advance. Only
	 * advances of 5, 10, 30 or 60 minutes, 1 day or 3 days shift the time; any other value leaves
	 * it at the start.
	 */
	private void setNtime(EcalendarTableTaskAndMeetingBean bean)
	{
		// With isNormal 1 the start fields are used as Gregorian values, and the n fields are
		// written only when isRing is nonzero.
		if (bean.isNormal == 1) {
			Calendar c = Calendar.getInstance();
			c.set(bean.syear, bean.smonth-1, bean.sdate, bean.shour, bean.sminute);
			int advance = (int)bean.advance;
			if(bean.isRing != 0)
			{
				if(advance != 0)
				{
					if(advance == 5*60)
					{
						c.add(Calendar.MINUTE, -5);
					}
					else if (advance == 10*60) {
						c.add(Calendar.MINUTE, -10);
					}
					else if (advance == 30*60) {
						c.add(Calendar.MINUTE, -30);
					}
					else if (advance == 60*60) {
						c.add(Calendar.HOUR_OF_DAY, -1);
					}
					else if (advance == 24*60*60) {
						c.add(Calendar.DATE, -1);
					}
					else if (advance == 3*24*60*60) {
						c.add(Calendar.DATE, -3);
					}		
				}
				bean.nyear = c.get(Calendar.YEAR);
				bean.nmonth = 1 + c.get(Calendar.MONTH);
				bean.ndate = c.get(Calendar.DATE);
				bean.nhour = c.get(Calendar.HOUR_OF_DAY);
				bean.nminute = c.get(Calendar.MINUTE);
			}
		}
		else {
			// Otherwise the start date goes through nongliToGongli, is shifted by the advance, and
			// is converted back with calGongliToNongli; here the n fields are written even when
			// isRing is 0.
			Calendar c = Calendar.getInstance();
			
			long[] gongli = new CnNongLiManager().nongliToGongli(bean.syear, bean.smonth, bean.sdate, false);
			c.set((int)gongli[0], (int)gongli[1]-1, (int)gongli[2], bean.shour, bean.sminute);
			int advance = (int)bean.advance;
			
			if(bean.isRing != 0 && advance != 0)
			{
				if(advance == 5*60)
				{
					c.add(Calendar.MINUTE, -5);
				}
				else if (advance == 10*60) {
					c.add(Calendar.MINUTE, -10);
				}
				else if (advance == 30*60) {
					c.add(Calendar.MINUTE, -30);
				}
				else if (advance == 60*60) {
					c.add(Calendar.HOUR_OF_DAY, -1);
				}
				else if (advance == 24*60*60) {
					c.add(Calendar.DATE, -1);
				}
				else if (advance == 3*24*60*60) {
					c.add(Calendar.DATE, -3);
				}		
			}
			long[] nongli = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
			bean.nyear = (int)nongli[0];
			bean.nmonth = (int)nongli[1];
			bean.ndate = (int)nongli[2];
			bean.nhour = c.get(Calendar.HOUR_OF_DAY);
			bean.nminute = c.get(Calendar.MINUTE);
		}
	}
}
