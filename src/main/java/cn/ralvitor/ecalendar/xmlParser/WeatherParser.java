/*
 * Supplies a city's weather, preferring the database cache and falling back through two network
 * sources. getWeatherBeanFromDbAndNet returns cached data unless a positive refresh cycle from
 * MyPreferences has passed since both the bean's updatetime and the cache row's modify time.
 * getWeatherDataFromNet then tries the primary XML service, then the second server, then the cache
 * again. Each network fetch stamps the row's modify time before requesting, parses the reply with
 * WeatherHandler and writes a successful result back to the cache, keyed by cityKey.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WeatherParser {
	/**
	 * 获取天气，先从本地获取是否有该城市的天气信息，没有或已过期则从网络获取
	 * 
	 * @param ctx
	 * @return
	 */
	public static WeathersBean getWeatherBeanFromDbAndNet(Context ctx,
			String city, String cityKey, boolean needZhiShu) throws Exception {
		WeathersBean wsb = getWeatherBeanFromCacheDB(ctx, city, cityKey);
		if (wsb != null) {
			MyPreferences pre = MyPreferences.getInstance(ctx);
			// A cycle of zero or less turns off expiry, so any cached bean is returned as it is.
			if (pre.getWeatherCycle() > 0) {
				if (System.currentTimeMillis() - wsb.updatetime > pre
						.getWeatherCycle()) {
					// Both ages must exceed the cycle. E.g. with a cycle of 3600000 ms, data
					// updated two hours ago, whose row was stamped by a fetch attempt ten minutes
					// ago, is returned without a new request.
					if (System.currentTimeMillis() - wsb.cacheModifyTime > pre
							.getWeatherCycle()) {
						wsb = getWeatherDataFromNet(ctx, city, cityKey,
								needZhiShu);
					}
				}
			}
		} else {
			wsb = getWeatherDataFromNet(ctx, city, cityKey, needZhiShu);
		}
		return wsb;
	}

	/*
	 * 从网络更新天气，失败时依次尝试备用服务器和本地缓存
	 */
	public static WeathersBean getWeatherDataFromNet(Context c, String city,
			String cityKey, boolean needZhiShu) throws Exception {
		UtilsManager.printlog4zxl("e", "zxl", "getWeatherDataFromNet");
		WeathersBean wsb = new WeathersBean();
		try {
			// A successful result is also written out through UtilsManager.writeLogFileToSD.
			wsb = getWeatherBeanFromNet(c, city, cityKey, needZhiShu);
			UtilsManager.writeLogFileToSD(wsb.beanToString(), "zbl_weather");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				wsb = getWeahterSecondServerFromNet(c, city, cityKey,
						needZhiShu);
			} catch (Exception e1) {
				// If both servers fail, the cached bean is returned, which is null when nothing is
				// cached; exceptions from the two fetches do not leave this method.
				e1.printStackTrace();
				// 有缓存的情况
				wsb = getWeatherBeanFromCacheDB(c, city, cityKey);
			}
		}
		return wsb;
	}

	/**
	 * 从本地缓存库获取天气
	 * 
	 * @param c
	 * @param city
	 * @return
	 */
	public static WeathersBean getWeatherBeanFromCacheDB(Context c, String city, String cityKey) {
		UtilsManager.printlog4zxl("e", "zxl", "getWeatherBeanFromCacheDB");
		WeathersBean wsb = new WeathersBean();
		wsb.setCacheKey(cityKey);
		DBManager db = DBManager.open(c);
		// The row is looked up by cache key; column 4 supplies the modify time and column 3 the
		// bean text passed to stringToBean.
		Cursor cur = db.getOneEcalendarWeatherCache(wsb.getCacheKey());
		if (cur != null && cur.moveToFirst()) {// 有数据时
			wsb.cacheModifyTime = cur.getLong(4);
			wsb.stringToBean(cur.getString(3));
			cur.close();
		} else {// 没有缓存
			if (cur != null)
				cur.close();
			// A null result tells both callers that nothing is cached.
			wsb = null;
		}
		return wsb;
	}

	/**
	 * 请求网络，获取天气
	 * 
	 * @param c
	 * @param city
	 * @param cityKey
	 * @param needZhiShu
	 * @return
	 * @throws Exception
	 */
	private static WeathersBean getWeatherBeanFromNet(Context c, String city,
			String cityKey, boolean needZhiShu) throws Exception {
		UtilsManager.printlog4zxl("e", "zxl", "getWeatherDataFromNet(网络)");
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("city_key", cityKey);
		WeathersBean wsbBean = new WeathersBean();
		wsbBean.setCacheKey(cityKey);
		// Stamping the modify time before the request means a failed fetch still counts as an
		// attempt in the refresh check of getWeatherBeanFromDbAndNet.
		DBManager.open(c).updateToEcalendarWeatherCacheModifyTime(
				wsbBean.getCacheKey(), System.currentTimeMillis());
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		/********** xml解析天气数据 **********/
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		InputStream nb = mynetmanager.doGetAsInputstream(
				"http://utilsvc.api.example/horoscope/global_weather", params);
		SAXParser parser = spf.newSAXParser();
		WeatherHandler cch = new WeatherHandler();
		try {
			parser.parse(nb, cch);
		} finally {
			// The stream is closed even when parsing throws; that exception then reaches
			// getWeatherDataFromNet, which tries the second server.
			nb.close();
		}
		UtilsManager.printlog4zxl("e", "zxl", "wsbBean.cityName->" + wsbBean.cityName);
		UtilsManager.printlog4zxl("e", "zxl", "wsbBean.city->"+ wsbBean.city);
		wsbBean = cch.getResult();

		if (wsbBean != null && wsbBean.error != 1) {
			// With no city given, the result is cached under the feed's cityName, and only when
			// the feed supplied cityName or city, so an empty parse is not stored. With a city
			// given, the result is always stored under that name.
			if (city == null) {// 有zip_code
				if (!TextUtils.isEmpty(wsbBean.cityName)
						|| !TextUtils.isEmpty(wsbBean.city)) {
					wsbBean.setCacheKey(cityKey);
					DBManager
							.open(c)
							.insertToEcalendarWeahterCache(
									wsbBean.getCacheKey(),
									city == null ? wsbBean.cityName : city,
									wsbBean.beanToString(),
									System.currentTimeMillis());
					UtilsManager
							.printlog4zxl("e", "zxl",
									"getWeatherDataFromNet(插入库 [zip])--->"
											+ wsbBean.getCacheKey());
				}
			} else {
				wsbBean.setCacheKey(cityKey);
				DBManager
						.open(c)
						.insertToEcalendarWeahterCache(
								wsbBean.getCacheKey(),
								city == null ? wsbBean.cityName : city,
								wsbBean.beanToString(),
								System.currentTimeMillis());
				UtilsManager.printlog4zxl("e", "zxl",
						"getWeatherDataFromNet(插入库[cityname])--->"
								+ wsbBean.getCacheKey());
			}
		}
		return wsbBean;
	}

	public static WeathersBean getWeahterSecondServerFromNet(Context c,
			String city, String cityKey, boolean needZhiShu) throws Exception {

		WeathersBean wsbBean = new WeathersBean();
		wsbBean.setCacheKey(cityKey);
		DBManager.open(c).updateToEcalendarWeatherCacheModifyTime(
				wsbBean.getCacheKey(), System.currentTimeMillis());

		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("cc", "*");
		params.put("unit", "m");
		params.put("dayf", "7");
		params.put("link", "xoap");
		params.put("prod", "xoap");
		params.put("citykey", cityKey);
		// needZhiShu affects only this server: when it is false, type=nozhishu is added. The
		// primary request sends only city_key.
		if (!needZhiShu) {
			params.put("type", "nozhishu");
		}

		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		InputStream nb = mynetmanager
				.doGetAsInputstream(
						"http://wxdata.weather.com/wxdata/weather/local/"
								+ cityKey + "?", params);

		SAXParser parser = spf.newSAXParser();
		WeatherHandler cch = new WeatherHandler();

		try {
			parser.parse(nb, cch);
			wsbBean = cch.getResult();
		} catch (Exception e) {
			// On a parse failure, the bean built above is marked with error 1 and the exception is
			// rethrown, so the caller falls back to the cache.
			wsbBean.error = 1;
			throw e;
		} finally {
			nb.close();
		}
		// The requested city overwrites whatever the feed set, and the cache row is stored under
		// it even when it is null.
		wsbBean.city = city;
		if (wsbBean != null && wsbBean.error != 1) {
			wsbBean.setCacheKey(cityKey);
			DBManager.open(c).insertToEcalendarWeahterCache(
					wsbBean.getCacheKey(), city, wsbBean.beanToString(),
					System.currentTimeMillis());
		}
		return wsbBean;
	}

}
