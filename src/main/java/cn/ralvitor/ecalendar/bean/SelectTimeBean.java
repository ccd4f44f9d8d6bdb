/*
 * Carries a chosen date and time together with repeat, reminder and ring settings, and round-trips
 * them through a flat JSON string. beanToString writes every field under a key of the same name,
 * and stringToBean reads the same keys back into this object. The two methods must therefore keep
 * matching key names and types: an int written by one is read with getInt by the other.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectTimeBean {
	public int year;
	public int month;
	public int date;
	public int hour;
	public int min;
	public int isNormal;
	public int cycle;
	public String cycleName;
	public String cycleWeek;
	public int notice;
	public String noticeName;
	public int isRing;
	public String soundPath;
	public String soundName;
	
	/**
	 * Defaults for a fresh selection: isNormal is 1, the strings are empty, and cycleWeek is a
	 * seven-character string. year, month, date, hour and min stay at the int default of zero
	 * until they are set.
	 */
	public SelectTimeBean(){
		isNormal = 1;
        cycle = 0;
        cycleName = "";
        cycleWeek = "0000000";
        notice = 0;
        noticeName = "";
        isRing = 0;
        soundPath = "";
        soundName = "";
	}
	public SelectTimeBean(int year,int month,int date,int hour,int min,int isNormal,int cycle,
			String cycleName,String cycleWeek,int notice,String noticeName,int isRing,String soundPath,
			String soundName){
		this.year = year;
		this.month = month;
		this.date = date;
		this.hour = hour;
		this.min = min;
		this.isNormal = isNormal;
        this.cycle = cycle;
        this.cycleName = cycleName;
        this.cycleWeek = cycleWeek;
        this.notice = notice;
        this.noticeName = noticeName;
        this.isRing = isRing;
        this.soundPath = soundPath;
        this.soundName = soundName;
	}
	/**
	 * 得到json格式的字符串
	 */
	public String beanToString() {
        // A put failure is only printed, so the returned string still holds every key added before
        // it.
        JSONObject json = new JSONObject();
        try {
            json.put("year", year);
            json.put("month", month);
            json.put("date", date);
            json.put("hour", hour);
            json.put("min", min);
            json.put("isNormal", isNormal);
            json.put("cycle", cycle);
            json.put("cycleName", cycleName);
            json.put("cycleWeek", cycleWeek);
            json.put("notice", notice);
            json.put("noticeName", noticeName);
            json.put("isRing", isRing);
            json.put("soundPath", soundPath);
            json.put("soundName", soundName);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
	 * 得到json对象
	 */
	public void stringToBean(String data) {
		// Null or empty input leaves all fields as they were.
		if(data == null || data.equals(""))
			return;
		JSONObject json;
		
		try {
			json = new JSONObject(data);
			// Keys are read in this order, and getInt or getString throws on a missing or mistyped
			// key. The catch then ends the copy, so earlier fields hold new values and later ones
			// keep their old ones. For example, input without cycleName updates year through cycle
			// only.
			this.year=json.getInt("year");
			this.month=json.getInt("month");
			this.date=json.getInt("date");
			this.hour=json.getInt("hour");
			this.min=json.getInt("min");
			this.isNormal=json.getInt("isNormal");
			this.cycle=json.getInt("cycle");
			this.cycleName=json.getString("cycleName");
			this.cycleWeek=json.getString("cycleWeek");
			this.notice=json.getInt("notice");
			this.noticeName=json.getString("noticeName");
			this.isRing=json.getInt("isRing");
			this.soundPath=json.getString("soundPath");
			this.soundName=json.getString("soundName");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
