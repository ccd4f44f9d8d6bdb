/*
 * Loads the cached weather of every saved city from the database into two parallel in-memory lists
 * that share indexes: one of city summaries and one of full forecasts. It also tracks which entry
 * is the current city. getInstance builds one shared object whose constructor fills both lists,
 * and each call re-derives the current position from the city key held in preferences. Deleting an
 * entry shrinks both lists together, shifts the current position so it still points at a surviving
 * city, saves that city to preferences and broadcasts the change. refreshOneCityAndWeathersInfo
 * rewrites one entry in place, so the lists must already hold that city.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 天气模块里主要存储着所有天气和城市的整理数据
 */
public class WeatherManager {
	public static final String ACTION_SINGLE_UPDATE_FINISH = "CN.SUISENT.WEATHER.SINGLE_UPDATE_FINISH";
	private static WeatherManager instance;

	private Context ctx;
	private MyPreferences pre;
	private int currentCityPosition = -1;// 存储着当前城市在城市列表中的位置

	/**
	 * cityList and weathersList are kept parallel: index i in both describes the same cached row,
	 * and every add or remove here touches both lists.
	 */
	private ArrayList<CityBean> cityList = new ArrayList<CityBean>();
	private ArrayList<WeathersBean> weathersList = new ArrayList<WeathersBean>();
	
	public boolean isUpdating = false;
	/**
	 * 更新的状态 0删除，1添加，2更新
	 */
	public static final int TYPE_DELETE = 0;
	public static final int TYPE_ADD = 1;
	public static final int TYPE_ALLUPDATE_ONE = 2;
	/**
	 * 即将要更新的城市pos
	 */
	public int updatePosition = -1;
	public ArrayList<Integer> updatePositionList = new ArrayList<Integer>();
	//更新的场景代码
	public int currentSceneId = 0;
	//记录最新一次的天气状态对应的提醒
	public String today_tixing = "";
	private WeatherManager(Context ctx) {
		this.ctx = ctx;
		pre = MyPreferences.getInstance(ctx);
		getAllCitiesAndWeathers();
	}

	/**
	 * The context is used only when the instance is first created. The current position is
	 * recomputed on every call, so a city key changed in preferences is picked up, giving -1 when
	 * that key is not in the list.
	 */
	public static WeatherManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new WeatherManager(ctx);
		}
		instance.currentCityPosition = instance.getCityPosition(instance.pre
				.getCityKey());
		return instance;
	}

	/**
	 * Both lists are cleared first so that a reload replaces the entries instead of appending to
	 * them. Cursor columns read here are 1 for the key, 2 for the name, 3 for the serialized
	 * forecast and 4 for the update time.
	 */
	public void getAllCitiesAndWeathers() {
		if(weathersList.size()>0){
			weathersList.clear();
		}
		if(cityList.size()>0){
			cityList.clear();
		}
		CityBean city_bean;
		WeathersBean weathers;
		DBManager db = DBManager.open(ctx);
		Cursor cur = db.getAllEcalendarWeatherCache();
		if (cur != null) {
			if (cur.moveToFirst()) {
				// today is the day of month without padding, e.g. "7" on the 7th, and is compared
				// with the digits UtilsManager.getNumberString takes from each forecast date.
				String today=""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				int hour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				do {

					city_bean = new CityBean();
					city_bean.city = cur.getString(2);
					city_bean.cityKey = cur.getString(1);
					city_bean.updatetime=cur.getLong(4);
					weathers = new WeathersBean();
					weathers.stringToBean(cur.getString(3));
					weathers.city = city_bean.city;
					weathers.CacheKey = city_bean.cityKey;
					weathers.updatetime=city_bean.updatetime;
					if(weathers!=null){
						int i=0;
						// When no forecast date matches today, the loop leaves i equal to the list
						// size, so the check below leaves the summary fields unset.
						for (i = 0; i < weathers.weatherList.size(); i++) {
							if(UtilsManager.getNumberString(weathers.weatherList.get(i).date).equals(today)){
							    break;
							}
						}
						if(i<weathers.weatherList.size()){
							// Before 18:00 the day type and icon are used, and from 18:00 the
							// night ones; e.g. hour 17 gives the day type, hour 18 the night type.
							city_bean.weather_type = hour<18?weathers.weatherList.get(i).daytype:weathers.weatherList.get(i).nighttype;
							city_bean.icon = hour<18?weathers.weatherList.get(i).dayicon:weathers.weatherList.get(i).nighticon;
							city_bean.high_temp=weathers.weatherList.get(i).high;
							city_bean.low_temp=weathers.weatherList.get(i).low;
						}
						
					}
					// A city with no forecast for today still gets the "no data" text and a fixed
					// icon code, so every summary has something to display.
					if (TextUtils.isEmpty(city_bean.weather_type)) {//无数据的字样
						city_bean.weather_type = ctx.getString(R.string.nodata);
					}
					if (TextUtils.isEmpty(city_bean.icon)) {
						city_bean.icon = "44";
					}
					// Both adds happen in the same step to keep the two lists index-aligned.
					weathersList.add(weathers);
					cityList.add(city_bean);
				} while (cur.moveToNext());
			}
		}
		if(cur!=null){
			cur.close();
		}

	}

	/**
	 * The existing beans at the city's index are overwritten in place, so anyone holding them sees
	 * the new values. The key must already be in cityList. Unlike the full load, no "no data"
	 * defaults are applied, so fields keep their old values when today is not in the forecast.
	 */
	public void refreshOneCityAndWeathersInfo(String cityKey) {
		int position = getCityPosition(cityKey);
		CityBean city_bean;
		WeathersBean weathers;
		DBManager db = DBManager.open(ctx);
		Cursor cur = db.getOneEcalendarWeatherCache(cityKey);
		if (cur != null) {
			if (cur.moveToFirst()) {
				String today=""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				int hour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				do {
					city_bean =cityList.get(position);
					city_bean.city = cur.getString(2);
					city_bean.cityKey = cur.getString(1);
					city_bean.updatetime=cur.getLong(4);
					weathers = weathersList.get(position);
					weathers.stringToBean(cur.getString(3));
					weathers.city = city_bean.city;
					weathers.CacheKey = city_bean.cityKey;
					weathers.updatetime=city_bean.updatetime;
					
					if(weathers!=null){
						int i=0;
						for (i = 0; i < weathers.weatherList.size(); i++) {
							if(UtilsManager.getNumberString(weathers.weatherList.get(i).date).equals(today)){
							    break;
							}
						}
						if(i<weathers.weatherList.size()){
							city_bean.weather_type = hour<18?weathers.weatherList.get(i).daytype:weathers.weatherList.get(i).nighttype;
							city_bean.icon = hour<18?weathers.weatherList.get(i).dayicon:weathers.weatherList.get(i).nighticon;
							city_bean.high_temp=weathers.weatherList.get(i).high;
							city_bean.low_temp=weathers.weatherList.get(i).low;
						}
						
					}
				} while (cur.moveToNext());
			}
		}
		if(cur!=null){
			cur.close();
		}


	}

	/**
	 * These getters return the live lists, not copies, so a caller's changes alter the manager's
	 * state.
	 */
	public ArrayList<CityBean> getCitiesList() {
		return cityList;
	}
	public ArrayList<WeathersBean> getWeathersList(){
		return weathersList;
	}
	public WeathersBean getCityWeatherByPosition(int position){
		return weathersList.get(position);
	}
	public ArrayList<WeatherBean> getCurrentCityWeatherList() {
		return null;
	}

	/**
	 * An empty saved key gives -1 without searching; otherwise the result is the list index, or -1
	 * when the key is absent.
	 */
	public int getSavedCityPositionInList() {
		String key = pre.getCityKey();
		if ("".equals(key)) {
			return -1;
		} else {
			return getCityPosition(key);
		}
	}

	public void saveCurrentCityInfo(String city, String cityKey) {
		pre.setCity(city, cityKey);
	}

	/**
	 * Linear scan that returns the index of the first entry whose key equals the argument.
	 */
	public int getCityPosition(String cityKey) {
		int position = -1;
		if (cityList == null || cityList.size() == 0) {
			return -1;
		} else {
			ArrayList<CityBean> cityList_temp = cityList;
			int size = cityList_temp.size();
			for (int i = 0; i < size; i++) {
				if (cityList_temp.get(i).cityKey.equals(cityKey)) {
					position = i;
					break;
				}
			}
			return position;
		}
	}
	/**
	 * The current position is adjusted as follows. If current is 3 and index 1 is deleted, current
	 * becomes 2. Deleting index 3 while current is 3 resets it to 0. Deleting index 5 leaves it at
	 * 3. At least one city must remain, because the new current city is read and saved right
	 * after.
	 */
	public void deleteWeatherInfoInList(int position) {
		cityList.remove(position);
		weathersList.remove(position);
		if(position==currentCityPosition||currentCityPosition<0){
			currentCityPosition=0;
		}else if (currentCityPosition>position){
			currentCityPosition--;
		}
		CityBean cb=cityList.get(currentCityPosition);
		pre.setCity(cb.city, cb.cityKey);
		sendBroadcast2Update(position,TYPE_DELETE);
	}

	/**
	 * Listeners receive the affected index under "position" and one of the TYPE_ constants under
	 * "type".
	 */
	public void sendBroadcast2Update(int position,int type) {
		// 发送城市数量变化的广播
		Intent intent = new Intent(
				WeatherMainActivity.ACITION_WEATHER_CITYNUMCHANGED);
		intent.putExtra("type", type);
		intent.putExtra("position", position);
		ctx.sendBroadcast(intent);
	}

	class WeatherActReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Dropping the singleton makes the next getInstance rebuild both lists from the database.
	 */
	public static void closeWeatherManager() {
		if (instance != null) {
			instance.cityList.clear();
			instance.weathersList.clear();
			instance.updatePositionList.clear();
			instance.updatePosition=-1;
			instance = null;
		}
	}

	public int getCurrentCityPosition() {
		return currentCityPosition;
	}

	/**
	 * Any value is stored, but preferences are written only when the index is in range and the key
	 * differs from the saved one.
	 */
	public void setCurrentCityPosition(int currentCityPosition) {
		this.currentCityPosition = currentCityPosition;
		if(currentCityPosition>=0&&currentCityPosition<cityList.size()){
			CityBean bean=cityList.get(currentCityPosition);
			if(!pre.getCityKey().equals(bean.cityKey)){
				pre.setCity(bean.city, bean.cityKey);
			}
		}
	
	}
/**
 * Builds a text of the city name, then today's and up to three following days as "date type
 * low~high" separated by commas, then the third index entry's detail on a new line if there is
 * one. Unlike the list loaders, this matches today against the raw date string.
 */
private String share(String cityKey){
	DBManager db = DBManager.open(ctx);


		Cursor cur = db.getOneEcalendarWeatherCache(cityKey);
		WeathersBean bean = new WeathersBean();
		String cityName="";
				if (cur != null && cur.moveToFirst()) {
                    String content = cur.getString(3);
                    bean.stringToBean(content);
                    cityName=cur.getString(2);
					cur.close();
				} else {
					if (cur != null)
						cur.close();

				}

			
		
		   StringBuffer sb=new StringBuffer();
		    
			String today=""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			String zhishu="";
			sb.append(cityName+" ");
			int i = 0;
			for ( i = 0; i < bean.weatherList.size(); i++) {
				if (bean.weatherList.get(i).date.equals(today)) {
					break;
				}
			}
			if(bean!=null&&bean.weatherList.size()>0&&i<bean.weatherList.size()){
				WeatherBean temp= bean.weatherList.get(i);
				String now =temp.date+" "+temp.daytype+" "+temp.low+"~"+temp.high; 
				if(bean.zhishuList.size()>0&&bean.zhishuList.size()>2){
					 zhishu=bean.zhishuList.get(2).detail;
				}
				sb.append(now);
			}
			// Each following day is tried at the next index. If today was not found, i already
			// equals the size, so only the city name is written; e.g. with seven days and today at
			// index 0, indexes 0 to 3 are written.
			i++;
			if(bean!=null&&bean.weatherList.size()>0&&i<bean.weatherList.size()){
				WeatherBean temp= bean.weatherList.get(i);
				String tommrrow =temp.date+" "+temp.daytype+" "+temp.low+"~"+temp.high; 
				sb.append(","+tommrrow);
			}
			i++;
			if(bean!=null&&bean.weatherList.size()>0&&i<bean.weatherList.size()){
				WeatherBean temp= bean.weatherList.get(i);
				String three_day =temp.date+" "+temp.daytype+" "+temp.low+"~"+temp.high; 
				sb.append(","+three_day);
			}
			i++;
			if(bean!=null&&bean.weatherList.size()>0&&i<bean.weatherList.size()){
				WeatherBean temp= bean.weatherList.get(i);
				String four_day =temp.date+" "+temp.daytype+" "+temp.low+"~"+temp.high; 
				sb.append(","+four_day);
			}
			if(!zhishu.equals("")){
				sb.append("\n"+zhishu);
			}
			return sb.toString();
	
	
}
}
