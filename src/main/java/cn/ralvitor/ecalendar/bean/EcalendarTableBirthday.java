/*
 * Describes a birthday entry with one contact's name, icon path and phone, and works out when its
 * reminder next fires. getReminderTime copies the date, repeat and ring settings from a template
 * bean. It then shifts the date directly when isNormal is 1, or round-trips it through
 * CnNongLiManager otherwise, and stores the result in nyear through nminute. getInitTime and
 * getInitTimeNongli seed a new entry at 10:00, and the remaining methods move the contact in and
 * out of JSON.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableBirthday  extends EcalendarTableDataBean{
	
  public  String name = "";
  public  String icon = "";
  public  String  phone= "";
  public  Bitmap bmp = null;
  
  public EcalendarTableBirthday(){
		lineType = 2;
   }
	@Override
	public void getReminderTime(EcalendarTableDataBean tempBean) {
		
		int tempYear = tempBean.syear;
		
		syear  = tempBean.syear;
		smonth = tempBean.smonth;
		sdate  = tempBean.sdate;
		shour  = tempBean.shour;
		sminute = tempBean.sminute;
		isNormal = tempBean.isNormal;
		cycle = tempBean.cycle;
		cycleWeek = tempBean.cycleWeek;
		
		// advance is copied only when the template rings; otherwise this bean keeps its own
		// earlier advance.
		if(tempBean.isRing != 0)
			advance = tempBean.advance;
		
		isRing = tempBean.isRing;
		if(isNormal == 1){
			Calendar c  = Calendar.getInstance();
			// A year of 0 stands for a date without a year: the current year is used for the
			// calculation, then nyear and syear are reset to 0 below.
			if(tempYear == 0){
				syear = c.get(Calendar.YEAR);
			}
			
			// smonth is 1-based, hence the minus one for Calendar here and the plus one when
			// reading nmonth back.
			c.set(syear, smonth-1, sdate, shour, sminute);
			if(isRing!=0){
			  if(advance!=0){
				// advance is in seconds, and only these ten values shift the date: 1, 2, 3, 7, 15
				// or 30 days, 1 hour, or 30, 10 or 5 minutes; any other value, such as 7200,
				// leaves it unshifted.
				if(advance == 24 * 60 * 60 * (long)1){
					c.add(Calendar.DATE, -1);
				}else if(advance == 24 * 60 * 60 * (long)2){
					c.add(Calendar.DATE, -2);
				}else if(advance == 24 * 60 * 60 * (long)3){
					c.add(Calendar.DATE, -3);
				}else if(advance == 24 * 60 * 60 * (long)7){
					c.add(Calendar.DATE, -7);
				}else if(advance == 24 * 60 * 60 * (long)15){
					c.add(Calendar.DATE, -15);
				}else if(advance == 24 * 60 * 60 * (long)30){
					c.add(Calendar.DATE, -30);
				}else if(advance == 60 * 60 * (long)1){
					c.add(Calendar.HOUR_OF_DAY, -1);
				}else if(advance == 60 * 30 * (long)1){
					c.add(Calendar.MINUTE, -30);
				}else if(advance == 60 * 10 * (long)1){
					c.add(Calendar.MINUTE, -10);
				}else if(advance == 60 * 5 * (long)1){
					c.add(Calendar.MINUTE, -5);
				}
			  }
			  }
				nyear = c.get(Calendar.YEAR);
				if(tempYear == 0){
					nyear = syear = 0;
				}
				nmonth = c.get(Calendar.MONTH)+1;
				ndate = c.get(Calendar.DATE);
				nhour = c.get(Calendar.HOUR_OF_DAY);
				nminute = c.get(Calendar.MINUTE);
		}else{
			Calendar c = Calendar.getInstance();
			if(tempYear == 0){
				  syear = c.get(Calendar.YEAR);
			}
			
			// The first three entries of the returned array are used as year, 1-based month and
			// day, so they enter the Calendar the same way as in the direct branch.
			long[] long1 = new CnNongLiManager().nongliToGongli(syear, smonth, sdate,false);
			
			c.set((int)long1[0], (int)long1[1]-1, (int)long1[2], shour, sminute);
			// This branch honours only the six day-based advances; the hour and minute offsets
			// leave the date unshifted.
			if(isRing!=0&&advance!=0){
				if(advance == 24 * 60 * 60 * (long)1){
					c.add(Calendar.DATE, -1);
				}else if(advance == 24 * 60 * 60 * (long)2){
					c.add(Calendar.DATE, -2);
				}else if(advance == 24 * 60 * 60 * (long)3){
					c.add(Calendar.DATE, -3);
				}else if(advance == 24 * 60 * 60 * (long)7){
					c.add(Calendar.DATE, -7);
				}else if(advance == 24 * 60 * 60 * (long)15){
					c.add(Calendar.DATE, -15);
				}else if(advance == 24 * 60 * 60 * (long)30){
					c.add(Calendar.DATE, -30);
				}
			}
			// The shifted date is converted back with calGongliToNongli, so nyear, nmonth and
			// ndate take the same form as the s fields, while hour and minute come straight from
			// the Calendar.
			long[] long2 = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
			nyear = (int) long2[0];
			if(tempYear == 0){
				nyear = syear = 0;
			}
			nmonth = (int) long2[1];
			ndate = (int) long2[2];
			
			nhour = c.get(Calendar.HOUR_OF_DAY);
			nminute = c.get(Calendar.MINUTE);
		}  
    }
	public void getInitTime(int year,int month,int date,long advance,int cycle,int isRing){
	       Calendar c = Calendar.getInstance();
	       // All three parts at zero means today; the time is always set to 10:00, and the n
	       // fields to today at 10:00, whatever date is passed.
	       if(year == 0&&month == 0&&date == 0){
	    	   syear = c.get(Calendar.YEAR);
		       smonth = c.get(Calendar.MONTH)+1;
		       sdate = c.get(Calendar.DATE);
	       }else{
	    	    syear = year;
	    	    smonth = month;
	    	    sdate = date;
	       }
	       shour = 10; 
	       sminute = 0;
	       nyear = c.get(Calendar.YEAR);
		   nmonth = c.get(Calendar.MONTH)+1;
		   ndate = c.get(Calendar.DATE);
		   
		   nhour = 10;
	       nminute = 0;
	      
	       this.isRing = isRing;
	       this.advance = advance;
	       this.cycle = cycle;
	       flag = 5;
	       isSyn = 0;
		}
	
	/**
	 * Seeds the entry the same way as getInitTime, but the given date, or today when all parts are
	 * zero, first goes through calGongliToNongli, and isNormal becomes 0 so getReminderTime later
	 * takes the converting branch.
	 */
	public void getInitTimeNongli(int year,int month,int date,long advance,int cycle,int isRing){
	       Calendar c = Calendar.getInstance();
	       int currentYear = c.get(Calendar.YEAR);
	       int currentMonth = c.get(Calendar.MONTH)+1;
	       int currentDay = c.get(Calendar.DATE);
	       if(year == 0&&month == 0&&date == 0){
	    	   long[] data1 = new CnNongLiManager().calGongliToNongli(currentYear, currentMonth, currentDay);
            
	    	   syear = (int)data1[0];
		       smonth = (int)data1[1];
		       sdate = (int)data1[2];
	       }else{
	    	    long[] data1 = new CnNongLiManager().calGongliToNongli(year, month, date);
	    	    syear = (int)data1[0];
	    	    smonth = (int)data1[1];
	    	    sdate = (int)data1[2];
	       }
	       shour = 10; 
	       sminute = 0;
	       isNormal = 0;
	       
	       nyear = c.get(Calendar.YEAR);
		   nmonth = c.get(Calendar.MONTH)+1;
		   ndate = c.get(Calendar.DATE);
		   
		   nhour = 10;
	       nminute = 0;
	      
	       this.isRing = isRing;
	       this.advance = advance;
	       this.cycle = cycle;
	       flag = 5;
	       isSyn = 0;
		}
	
	/**
	 * Maps option ids 2 to 7 to seconds, for example 6 gives 86400 and 7 gives 259200; 1 and any
	 * id outside the range give 0.
	 */
	@Override
	public long getAdvanceTime(int notice_id){
		 long secondTime = 0;
		
		 if(notice_id == 1){
			 secondTime = 0;
		 }else if(notice_id == 2){
			 secondTime = 5*60;
		 }else if(notice_id == 3){
			 secondTime = 10*60;
		 }else if(notice_id == 4){
			 secondTime = 30*60;
		 }else if(notice_id == 5){
			 secondTime = 60*60;
		 }else if(notice_id == 6){
			 secondTime = 24*60*60;
		 }else if(notice_id == 7){
			 secondTime = 3*24*60*60;
		 }
		 return secondTime;
	}
	
	
	/**
	 * Wraps the contact object under the peoples key, which stirngToBirthdayBean reads back.
	 */
	public String beanToBirthdayString(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("peoples", BeantoPeopleJsonString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Returns null for null or empty input; otherwise the peoples value, taken as JSON text, fills
	 * name, icon and phone, and this bean is returned.
	 */
	public EcalendarTableBirthday stirngToBirthdayBean(String jsonString){
		
		if (jsonString == null || jsonString.equals(""))
			return null;

		try {
			JSONObject json  = new JSONObject(jsonString);
			jsonStringToPeopleBean(json.getString("peoples"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	   return this;
	}
	
	public JSONObject BeantoPeopleJsonString(){
		
		   JSONObject obj = new JSONObject();
			try {
				obj.put("name", name);
				obj.put("icon", icon);
				obj.put("phone", phone);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return obj;
	}
	
    /**
     * All three keys are required; a missing one throws a JSONException, which is caught after the
     * earlier fields are already set.
     */
    public void jsonStringToPeopleBean(String peopleJsonString){
		    if(peopleJsonString == null || peopleJsonString.equals(""))
		    	return;
		    
		    try {
		    	JSONObject obj = new JSONObject(peopleJsonString);
				name = obj.getString("name");
				icon = obj.getString("icon");
				phone = obj.getString("phone");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
    }
    
	/**
	 * Builds a one-element array whose object stores the icon under iconPath rather than icon.
	 */
	public JSONArray getContactlJsonArray(){

		JSONArray items = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			obj.put("name", name);
			obj.put("phone", phone);
			obj.put("iconPath", icon);

			items.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}
    
	/**
	 * Only the first array element is read; null, empty or an empty array clears all three fields,
	 * and the icon comes from iconPath, with icon as the fallback.
	 */
	public void getContact(String jsonArrayString) {
		if (jsonArrayString == null || jsonArrayString.equals("")) {
			this.name = "";
			this.phone = "";
			this.icon = "";
			return;
		}

		try {
			JSONArray items = new JSONArray(jsonArrayString);
			if (items.length() > 0) {
				JSONObject obj = items.getJSONObject(0);
				this.name = obj.getString("name");
				this.phone = obj.getString("phone");
				this.icon = obj.has("iconPath") ? obj.getString("iconPath") : obj.getString("icon");
			} else {
				this.name = "";
				this.phone = "";
				this.icon = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
}
