/*
 * Flat record for a festival or task entry that round-trips through JSON. beanToString writes
 * every field under a key equal to its name, and stringToBean reads the same keys back, so the two
 * must change together.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

public class EcalendarFestivalAndTaskLiteBean {

/**
 * Defaults describe an empty festival entry, id -1 and isFestival true, until stringToBean
 * overwrites them.
 */
public int id = -1;
public boolean isFestival = true;
public String title = "";
public String content = "";
public int year = 0;
public int month = 0;
public int date = 0;
public int hour = 0;
public int minute = 0;
public int nyear = 0;
public int nmonth = 0;
public int ndate = 0;
public int nhour = 0;
public int nminute = 0;

public int festivalType = 0;
public int normalOrChina = 0;
public int cycle = 0;
public int cycleweek = 0;

	/**
	 * Exceptions from put are swallowed, so the output holds whatever was added before any
	 * failure.
	 */
	public String beanToString(){
		JSONObject temp = new JSONObject();
		try {
			temp.put("id", id);
			temp.put("isFestival",isFestival);
			temp.put("title",title);
			temp.put("content",content);
			temp.put("year", year);
			temp.put("month", month);
			temp.put("date", date);
			temp.put("hour", hour);
			temp.put("minute", minute);
			temp.put("nyear", nyear);
			temp.put("nmonth", nmonth);
			temp.put("ndate", ndate);
			temp.put("nhour", nhour);
			temp.put("nminute", nminute);			
			temp.put("festivalType",festivalType);	
			temp.put("normalOrChina",normalOrChina);
			temp.put("cycle",cycle);
			temp.put("cycleweek",cycleweek);
		} catch (Exception e) {
		}
		return temp.toString();
	}
	/**
	 * Null or empty input leaves the bean untouched. Every key is required: a missing or mistyped
	 * one throws, is ignored, and leaves earlier fields updated and later ones at their previous
	 * values.
	 */
	public void stringToBean(String data){
		if(data == null || (data != null && data.equals("")))
			return;
		try {
			JSONObject temp = new JSONObject(data);
			id = temp.getInt("id");
			isFestival = temp.getBoolean("isFestival");
			title = temp.getString("title");
			content = temp.getString("content");
			year = temp.getInt("year");
			month = temp.getInt("month");
			date = temp.getInt("date");
			hour = temp.getInt("hour");
			minute = temp.getInt("minute");
			nyear = temp.getInt("nyear");
			nmonth = temp.getInt("nmonth");
			ndate = temp.getInt("ndate");
			nhour = temp.getInt("nhour");
			nminute = temp.getInt("nminute");			
			festivalType= temp.getInt("festivalType");
			normalOrChina = temp.getInt("normalOrChina");
			cycle= temp.getInt("cycle");
			cycleweek = temp.getInt("cycleweek");			
		} catch (Exception e) {
		}
	}	

}
