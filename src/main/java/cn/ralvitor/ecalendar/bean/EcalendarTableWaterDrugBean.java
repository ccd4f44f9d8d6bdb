/*
 * Keeps a water or drug reminder's times of day as minutes after midnight in timeList. The list is
 * saved as one comma-joined "times" string by beanToTimeData, read back by timeDataToBean, and
 * shown as "HH:MM" text through timeToString and stringToTime.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableWaterDrugBean extends EcalendarTableDataBean {

	public LinkedList<Integer> timeList=new LinkedList<Integer>();
	
	/**
	 * The constructor sets cycle 6 and isNormal 1 for every new row.
	 */
	public EcalendarTableWaterDrugBean() {
		lineType = 5;
		cycle = 6;
		isNormal=1;
		
	}

	/**
	 * Copies the start date into the n-date fields; the time of day is left as it is.
	 */
	public void initNoticeTime(){
		nyear=syear;
		nmonth=smonth;
		ndate=sdate;
	}
	
	/**
	 * Left empty, so the base class's reminder computation is not run for this row type.
	 */
	@Override
	public void getReminderTime(EcalendarTableDataBean t) {
		
	}
	
	
	/**
	 * Returns the index of the first equal entry, or -1 when there is none.
	 */
	public int hasSameTime(int time){
		int i=0;
		for (int t : timeList) {
			if (t==time) {
				return i;
			}
			i++;
		}
		return -1;
	}
	
	/**
	 * Inserts before the first larger value, so an ascending list stays ascending: [480, 720] with
	 * 600 gives index 1, and equal times go after existing ones.
	 */
	public int addTimeToList(int time){
		int index=timeList.size();
		for (int i = 0; i < timeList.size(); i++) {
			if (timeList.get(i)>time) {
				index=i;
				break;
			}
		}
		
		timeList.add(index, time);
		return index;
	}
	
	/**
	 * [480, 1200] gives {"times":"480,1200"}, and an empty list gives an empty "times" value.
	 */
	public String beanToTimeData(){
		JSONObject obj=new JSONObject();
		StringBuffer sb=new StringBuffer();
		for (int time : timeList) {
			sb.append(time+",");
		}
		String times=sb.toString();
		if (times.length()>0) {
			times=times.substring(0, times.length()-1);
		}
		try {
			obj.put("times", times);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	
	public void timeDataToBean(String jsonString){
		try {
			JSONObject obj=new JSONObject(jsonString);
			// The list is cleared before reading, so a failure after this point leaves it empty or
			// only partly filled.
			timeList.clear();
			String[] time = obj.getString("times").split(",");
			for (String t : time) {
				timeList.add(Integer.parseInt(t));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 545 gives "09:05", since both parts are padded to two digits.
	 */
	public String timeToString(int time){
		int hour=time/60;
		int minute=time%60;
		return (hour>9?"":"0")+hour+":"+(minute>9?"":"0")+minute;
	}
	
	/**
	 * Expects two-digit hours at 0-1 and minutes at 3-4, so "09:05" gives 545; null or shorter
	 * strings give 0.
	 */
	public int stringToTime(String string){
		int time=0;
		if (string!=null&&string.length()>=5) {
			int hour=Integer.parseInt(string.substring(0,2));
			int minute=Integer.parseInt(string.substring(3,5));
			time=hour*60+minute;
		}
		return time;
	}
	
	/**
	 * {"times":"480,1200"} gives "08:00,20:00", with the trailing comma cut off.
	 */
	public String timeJsonTOString(String jsonString){
		StringBuffer sb=new StringBuffer();
		try {
			String[] time = new JSONObject(jsonString).getString("times").split(",");
			for (String t : time) {
				sb.append(timeToString(Integer.parseInt(t))+",");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.substring(0,sb.lastIndexOf(","));
	}
}
