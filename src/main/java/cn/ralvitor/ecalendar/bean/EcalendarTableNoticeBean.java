/*
 * Extends the shared data bean with its next occurrence date, the days until it, category name and
 * icon, display colour and creator details. One constructor copies the base fields from another
 * data bean. beanToString and stringToBean extend the base class's JSON with the next-occurrence
 * fields. Other methods read the colour, the all-day flag or whether "refer" exists from a JSON
 * data string, load creator and group data through DBManager cursors, and format the next date as
 * Gregorian or lunar text.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;

import im.ecloud.ecalendar.R;

import org.json.JSONObject;

public class EcalendarTableNoticeBean extends EcalendarTableDataBean implements Cloneable{
	
	public String catName = "";
	public int catIcon = R.drawable.icon;
	public int nextYear; // 这次的年月日
	public int nextMonth;
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public boolean isNextLeapMonth=false; // 这次的是否是闰月(只在农历用)
	public int jiangeDays = 0; // 间隔天数（即再过天数）
	public String nextString = "";
	
	public String color = "";
	public int colorIntValue = R.color.blue;
	
	public JSONObject refer;
	
	public boolean isSysCalendar = false;
	
	//标识是否是全天事件
	public boolean isAlldayTask = false;
	public Event event = null;
	
	public boolean isOneDayFirstEvent = false;
	//全局的数据来源，用于来源判断
	public String fromAccountType = "";
	public String nongliDataInfo = "";
	
	public boolean isMark2Tomorrow = false;
	
	//标识事件参与过的创建人
	public String createrUid = "";
	public String createrNick = "";
	public String createrIcon = "";
	
	public int type = -1;
	
	public boolean isWaiting = false;

	public EcalendarTableNoticeBean() {

	}

	/**
	 * Copies the listed base fields one at a time, so the fields declared in this class keep their
	 * defaults.
	 */
	public EcalendarTableNoticeBean(EcalendarTableDataBean eb) {
		id = eb.id;
		sid = eb.sid;
		flag = eb.flag;
		isSyn = eb.isSyn;
		tx = eb.tx;
		lineType = eb.lineType;
		title = eb.title;
		note = eb.note;
		catId = eb.catId;
		isRing = eb.isRing;
		ring = eb.ring;
		isNormal = eb.isNormal;
		syear = eb.syear;
		smonth = eb.smonth;
		sdate = eb.sdate;
		shour = eb.shour;
		sminute = eb.sminute;
		nyear = eb.nyear;
		nmonth = eb.nmonth;
		ndate = eb.ndate;
		nhour = eb.nhour;
		nminute = eb.nminute;
		advance = eb.advance;
		cycle = eb.cycle;
		cycleWeek = eb.cycleWeek;
		data = eb.data;
		otherData = eb.otherData;
		time = eb.time;

	}

	/**
	 * Reads columns 2, 3 and 4 of the first row; with an empty sid or no row the creator fields
	 * stay as they were, and the cursor is closed whenever one was returned.
	 */
	public void getCreaterInfo(DBManager dbm) {
		if (!TextUtils.isEmpty(sid)) {
			Cursor tempCur = dbm.getOneDataCreaterBySid(sid);
			if (tempCur != null && tempCur.moveToFirst()) {
				createrUid = tempCur.getString(2);
				createrNick = tempCur.getString(3);
				createrIcon = tempCur.getString(4);
			}
			if (tempCur != null) {
				tempCur.close();
			}
		}
	}

	/**
	 * <b>函数描述：</b>公历返回yyyy-MM-dd格式，农历返回年+闰+农历月日<br>
	 */
	public String getNextYearAndMonth() {
		// isNormal of 1 means Gregorian: nextYear, nextMonth and nextDate are joined by hyphens,
		// with month and day passed through UtilsManager.intTo2String.
		if(isNormal==1)
			 return nextYear+"-"+UtilsManager.intTo2String(nextMonth)+"-"+UtilsManager.intTo2String(nextDate);
		else{
			// Any other isNormal value is taken as lunar, and a zero smonth or sdate gives "".
			if(smonth==0||sdate==0){
				return "";
			}
			else{
				// nextMonth and nextDate are 1-based indexes into the lunar name arrays, so month
				// 1 reads lunarMonth[0]; the leap marker goes between the year and the month only
				// when isNextLeapMonth is set.
				return nextYear+ApplicationManager.ctx.getResources().getString(R.string.str_year)+(isNextLeapMonth?ApplicationManager.ctx.getResources().getString(R.string.run):"")+CnNongLiManager.lunarMonth[nextMonth-1]+CnNongLiManager.lunarDate[nextDate-1];
			}
		}
	}
	
	@Override
	public String beanToString(){
		JSONObject obj=null;
		try {
			// Builds on the base class's JSON; if that cannot be parsed obj stays null and "" is
			// returned.
			obj=new JSONObject(super.beanToString());
			obj.put("catName", catName);
			obj.put("catIcon", catIcon);
			obj.put("nextYear", nextYear);
			obj.put("nextMonth", nextMonth);
			obj.put("nextDate", nextDate);
			obj.put("nextHour", nextHour);
			obj.put("nextMinute", nextMinute);
			obj.put("jiangeDays", jiangeDays);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj==null?"":obj.toString();
	}
	
	@Override
	public void stringToBean(String s) {
		if (s == null||(s != null && s.equals(""))) {
			return;
		}
		// The base fields are read first from the same string; the keys below then reset to a
		// default when missing, catIcon to R.drawable.icon and the numbers to 0.
		super.stringToBean(s);
		try {		
			JSONObject json = new JSONObject(s);
			catName = json.has("catName") ? json
					.getString("catName") : "";
			catIcon = json.has("catIcon") ? json
					.getInt("catIcon") : R.drawable.icon;
			nextYear = json.has("nextYear") ? json
					.getInt("nextYear") : 0;
			nextMonth = json.has("nextMonth") ? json
					.getInt("nextMonth") : 0;
			nextDate = json.has("nextDate") ? json
					.getInt("nextDate") : 0;
			nextHour = json.has("nextHour") ? json
					.getInt("nextHour") : 0;
			nextMinute = json.has("nextMinute") ? json
					.getInt("nextMinute") : 0;
			jiangeDays = json.has("jiangeDays") ? json
					.getInt("jiangeDays") : 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getOtherInfoFromData(String data) {
		if (data == null||(data != null && data.equals(""))) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			// A missing "color" gives "#ffb31a". The key is "isAllDayTask", spelled differently
			// from the field, and a missing key sets the flag false.
			color = json.has("color") ? json.getString("color") : "#ffb31a";
			isAlldayTask = json.has("isAllDayTask") ? json
					.getBoolean("isAllDayTask") : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same colour rule as getOtherInfoFromData, without touching isAlldayTask.
	 */
	public void getColor(String data) {
		if (data == null||(data != null && data.equals(""))) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			color = json.has("color") ? json.getString("color") : "#ffb31a";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean getRefer(String data){
		// This local flag hides the inherited flag field, which this method leaves unchanged.
		boolean flag=false;
		if (data == null||(data != null && data.equals(""))) {
			return flag;
		}
		try {
			JSONObject json = new JSONObject(data);
			// getJSONObject throws when "refer" is missing or is not an object, and the catch
			// returns false, so true means "refer" holds a JSON object; only that path logs.
			flag=(json.getJSONObject("refer") != null);
		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		}
		UtilsManager.printlog4zxl("e", "zxl", "getRefer->"+flag);
		return flag;
	}
	
	@Override
	public EcalendarTableNoticeBean clone(){
		EcalendarTableNoticeBean bean = null;
		try {
			// The copy is shallow: refer and event are the same objects in the copy and the
			// source. On failure null is returned.
			bean = (EcalendarTableNoticeBean) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bean;
	}
	
	/**
	 * Uses the catId parameter, not the field. -1 gives 0 without a query; otherwise column 7 of
	 * the first group row is read, and 0 is returned when no row matches.
	 */
	public int getGroupTypeByCatId(Context ctx , int catId){
		int groupType = 0;
		DBManager dbmanager = DBManager.open(ctx);
		if(catId != -1){
			Cursor cursor = dbmanager.getOneNoteBookGroupById(catId);
			if(cursor != null && cursor.moveToFirst()){
				groupType = cursor.getInt(7);
			}
			if(cursor != null){
				cursor.close();
			}
			
		}
		
		return groupType;
		
	}
	
}
