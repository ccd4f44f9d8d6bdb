/*
 * Carries a selected start and end date-time, a normal flag and an all-day flag, and stores them
 * as a flat JSON string. The fields and JSON keys use s_ for start and e_ for end. beanToString
 * and stringToBean use the same twelve keys, so each one undoes the other.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSelectTimeBean extends BaseBean {
	
    public int s_year;
    public int s_month;
    public int s_date;
    public int s_hour;
    public int s_minute;
    public int e_year;
    public int e_month;
    public int e_date;
    public int e_hour;
    public int e_minute;
    /**
     * Starts at 1 only through the no-argument constructor; the full constructor stores whatever
     * value is passed.
     */
    public int isNormal = 1;
    public boolean isAllDayTask = false;
    
    public NewSelectTimeBean(){
    	
    }
    
    /**
     * Sets all twelve fields in the order the JSON keys are written. Nothing is range-checked, so
     * a month or an hour is stored exactly as passed.
     */
    public NewSelectTimeBean(int s_year, int s_month, int s_date, int s_hour,
			int s_minute, int e_year, int e_month, int e_date, int e_hour,
			int e_minute, int isNormal, boolean isAllDayTask) {
		super();
		this.s_year = s_year;
		this.s_month = s_month;
		this.s_date = s_date;
		this.s_hour = s_hour;
		this.s_minute = s_minute;
		this.e_year = e_year;
		this.e_month = e_month;
		this.e_date = e_date;
		this.e_hour = e_hour;
		this.e_minute = e_minute;
		this.isNormal = isNormal;
		this.isAllDayTask = isAllDayTask;
	}

    public String beanToString() {
        JSONObject o = new JSONObject();
        try {
            o.put("s_year", s_year);
            o.put("s_month", s_month);
            o.put("s_date", s_date);
            o.put("s_hour", s_hour);
            o.put("s_minute", s_minute);
            o.put("e_year", e_year);
            o.put("e_month", e_month);
            o.put("e_date", e_date);
            o.put("e_hour", e_hour);
            o.put("e_minute", e_minute);
            o.put("isNormal", isNormal);
            o.put("isAllDayTask", isAllDayTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
    
    /**
     * Null or empty input returns this untouched. Keys are read without defaults: for a string
     * holding only s_year and s_month, those two fields change, s_date throws and is logged, and
     * the rest keep their values. The bean is returned either way.
     */
    public BaseBean stringToBean(String data) {
        if (data == null || data.equals(""))
            return this;

        try {
            JSONObject o = new JSONObject(data);
            this.s_year = o.getInt("s_year");
            this.s_month = o.getInt("s_month");
            this.s_date = o.getInt("s_date");
            this.s_hour = o.getInt("s_hour");
            this.s_minute = o.getInt("s_minute");
            this.e_year = o.getInt("e_year");
            this.e_month = o.getInt("e_month");
            this.e_date = o.getInt("e_date");
            this.e_hour = o.getInt("e_hour");
            this.e_minute = o.getInt("e_minute");
            this.isNormal = o.getInt("isNormal");
            this.isAllDayTask = o.getBoolean("isAllDayTask");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
