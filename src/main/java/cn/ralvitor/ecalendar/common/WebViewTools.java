/*
 * Imports a calendar entry shared by share key: it fetches the shared record from the query_share
 * service, maps its JSON onto an EcalendarTableDataBean and inserts it through DBManager,
 * returning the new row id or -1. For NOTE records the public method also calls getTodayWeather,
 * which reads the cached forecast for the city saved in MyPreferences, and merges today's weather
 * into the note's data JSON before the insert.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewTools{
	//保存数据到我的日历(分享码)的保存
	public int saveTheDataToMyAccountByShareKey(Context mContext, String share_key){
		// Stays -1 unless the insert is reached, so an empty response, a status other than 1000,
		// an unknown type or any exception thrown inside the try all return -1.
		int addId=-1;
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("share_key", share_key);
		NetManagerApache manager=NetManagerApache.getInstance(mContext);
		String url = "https://api.example/api/query_share";
		try {
			String result = manager.doGetAsString(url, table);
			UtilsManager.println(result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				int status = 0;
				if (obj.has("status")) {
					status = obj.getInt("status");
				}
				if(status==1000){
					JSONObject objdata=obj.getJSONObject("data");
					String type="";
					String catIdString="-1";
					String subCatIdString="0";
					if (objdata.has("type")) {
						type = objdata.getString("type");
					}
					if (objdata.has("catid")) {
						catIdString = objdata.getString("catid");
					}
					if (objdata.has("sub_catid")) {
						subCatIdString = objdata.getString("sub_catid");
					}
					// Maps the shared type to a stored line type: NOTE 1, FESTIVAL 2, EVENT 3,
					// ALERT 5; any other type string ends the import here.
					int lineType;
					if(type.equals("NOTE")){
						lineType = 1;
					}else if(type.equals("FESTIVAL")){
						lineType = 2;
					}else if(type.equals("EVENT")){
						lineType = 3;
					}else if(type.equals("ALERT")){
						lineType = 5;
					}else{
						return addId;
					}
					// The "content" field holds a JSON string, not an object, so it is parsed a
					// second time.
					JSONObject content = new JSONObject(objdata.getString("content"));
					EcalendarTableDataBean etb = new EcalendarTableDataBean();
					etb.flag = 5;
					// A non-numeric catid or sub_catid throws NumberFormatException, which the
					// outer catch turns into a -1 result.
					etb.catId = Integer.valueOf(catIdString); 
					etb.sub_catId = Integer.valueOf(subCatIdString);
					if(!type.equals("NOTE")){
						// For example, catid "12" with sub_catid "0" gives sub_catId 12.
						if(etb.sub_catId==0){
							etb.sub_catId=etb.catId;
							etb.catId=-1;
						}
					}
					etb.catId=-1;
					etb.lineType = lineType;
					etb.title = content.has("title")?content.getString("title"):"";
					etb.note = content.has("note")?content.getString("note"):"";
					etb.isRing = content.has("isRing")?content.getInt("isRing"):0;
					etb.ring = content.has("ring")?content.getString("ring"):"";
					etb.isNormal = content.has("isNormal")?content.getInt("isNormal"):0;
					// Notes are stamped with the moment of import; their n-prefixed fields are not
					// set here. Other types keep the dates from the shared content, with 0 for any
					// missing field.
					if(type.equals("NOTE")){
						Calendar cd = Calendar.getInstance();
						etb.syear = cd.get(Calendar.YEAR);		
						etb.smonth = cd.get(Calendar.MONTH)+1;
						etb.sdate = cd.get(Calendar.DATE);
						etb.shour = cd.get(Calendar.HOUR_OF_DAY);
						etb.sminute = cd.get(Calendar.MINUTE);
						etb.time = System.currentTimeMillis();
					}else{
						etb.syear =  content.has("syear")?content.getInt("syear"):0;
						etb.smonth =  content.has("smonth")?content.getInt("smonth"):0;
						etb.sdate =  content.has("sdate")?content.getInt("sdate"):0;
						etb.shour =  content.has("shour")?content.getInt("shour"):0;
						etb.sminute =  content.has("sminute")?content.getInt("sminute"):0;

						etb.nyear =  content.has("nyear")?content.getInt("nyear"):0;
						etb.nmonth =  content.has("nmonth")?content.getInt("nmonth"):0;
						etb.ndate =  content.has("ndate")?content.getInt("ndate"):0;
						etb.nhour =  content.has("nhour")?content.getInt("nhour"):0;
						etb.nminute =  content.has("nminute")?content.getInt("nminute"):0;
						etb.time = content.has("time")?content.getLong("time"):0;
					}
					
					etb.advance = content.has("advance")?content.getLong("advance"):0;					
					etb.cycle =  content.has("cycle")?content.getInt("cycle"):0;
					etb.cycleWeek =  content.has("cycleWeek")?content.getInt("cycleWeek"):0;
					etb.data =  content.has("data")?content.getString("data"):"";
					etb.otherData =  content.has("otherData")?content.getString("otherData"):"";
					if(type.equals("NOTE")){
						// Weather is optional: when no cached forecast matches today, the note is
						// saved without it.
						JSONObject weather = getTodayWeather(mContext);
						if(weather!=null){
							EcalendarTableNoteBook temp = new EcalendarTableNoteBook();
							temp.jsonStringToBean(etb.data);
							// temph takes the day's high ("dt") and templ the low ("nt") from the
							// map built by getTodayWeather.
							temp.weather = weather.getString("w");
							temp.temph = weather.getString("dt");
							temp.templ = weather.getString("nt");
							temp.city = weather.getString("city");
							etb.data = temp.beanToJsonString();
						}
					}
					//执行添加命令
					DBManager db = DBManager.open(mContext);
					addId = (int)db.insertOneDataToEcalendarTableData(etb);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return addId;
	}

	/**
	 * Returns null when there is no cached forecast, no entry for today, or any exception. The
	 * result's keys are w, dt, nt, fx, fl and city; nowt is added only in the daytime branch.
	 */
	private JSONObject getTodayWeather(Context context) {
		JSONObject obj = null;
		try{
			MyPreferences mp = MyPreferences.getInstance(context);
			String cityKey = mp.getCityKey();
			String cityName = mp.getCityName();
			WeathersBean weathersBean = WeatherParser.getWeatherBeanFromCacheDB(context, cityName, cityKey);
			if(weathersBean!=null){
				Calendar cd = Calendar.getInstance();
				int date = cd.get(Calendar.DATE);
				int hour = cd.get(Calendar.HOUR_OF_DAY);
				// Matches entries by day of month as a prefix; on the 5th, "5日" matches a date
				// starting "5日" but not one starting "15日".
				String today = date+"日";
				int position = 0;
				while(position < weathersBean.weatherList.size() && !weathersBean.weatherList.get(position).date.startsWith(today)){
					position++;
				}
				if(position < weathersBean.weatherList.size()){
					WeatherBean wb = weathersBean.weatherList.get(position);
					// Daytime is hours 7 to 17; at 6 and at 18 the night type and wind are used.
					if(6 < hour && hour < 18){
						obj = new JSONObject();
						obj.put("w", wb.daytype);
						// The temperature unit, in either symbol form, is stripped so only the
						// number remains.
						obj.put("dt", wb.high.replace("°C", "").replace("℃", ""));
						obj.put("nt", wb.low.replace("°C", "").replace("℃", ""));
						obj.put("fx", wb.dayfx);
						obj.put("fl", wb.dayfl);
						obj.put("nowt", weathersBean.wendu);
						obj.put("city", cityName);
					}else{
						obj = new JSONObject();
						obj.put("w", wb.nighttype);
						obj.put("dt", wb.high.replace("°C", "").replace("℃", ""));
						obj.put("nt", wb.low.replace("°C", "").replace("℃", ""));
						obj.put("fx", wb.nightfx);
						obj.put("fl", wb.nightfl);
						obj.put("city", cityName);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return obj;
	}
}
