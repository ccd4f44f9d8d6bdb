/*
 * Resolves the user's city from GPS coordinates plus an adcode and keyword, running as a Runnable
 * on the provider's thread pool. run sends these, with channel and device id, in a blocking GET
 * through NetworkUtils and parses the reply with WeatherIconProvider.parseCityList. When at least
 * one city comes back, it posts a WeatherInfo built from the first one to the callback through the
 * given Handler.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

final class CityLocateTask implements Runnable {
    final WeatherIconProvider owner;
    final String adcode;
    final String keyword;
    final String lat;
    final String lon;
    final Context context;
    final WeatherCallback callback;
    final Handler handler;

    CityLocateTask(WeatherIconProvider owner, String adcode, String keyword, String lat, String lon, Context context, WeatherCallback callback, Handler handler) {
        this.owner = owner;
        this.adcode = adcode;
        this.keyword = keyword;
        this.lat = lat;
        this.lon = lon;
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Hashtable<String, String> temp = new Hashtable<>();
        // Hashtable rejects null values, so every argument, the channel and the device id must be
        // non-null or put throws NullPointerException before any request is made.
        temp.put("app_key", "YOUR_APP_KEY");
        temp.put("type", "gps");
        temp.put("adcode", this.adcode);
        temp.put("keyword", this.keyword);
        temp.put("lat", this.lat);
        temp.put("lon", this.lon);
        temp.put("channel", ChannelManager.getChannel(this.context));
        temp.put("devid", CalendarUtils.getDeviceId(this.context));
        NetworkUtils api = NetworkUtils.getInstance();
        String result = api.doGet("http://calendar-api.example/api/city", temp);
        if (!TextUtils.isEmpty(result)) {
            // parseCityList returns null for malformed JSON, a missing "data" array or an empty
            // one, which is why both checks below are needed.
            ArrayList<CityItem> citys = WeatherIconProvider.parseCityList(result);
            if (citys != null && citys.size() > 0) {
                // Only the first match is used; a reply listing three cities yields the first
                // city's name, cityid, prov and country. Missing fields arrive as empty strings
                // from optString rather than aborting the task.
                CityItem city0 = citys.get(0);
                WeatherInfo data = new WeatherInfo();
                data.cityName = city0.name;
                data.cityKey = city0.cityId;
                data.province = city0.province;
                data.country = city0.country;
                if (this.callback != null) {
                    this.handler.post(new CityResultPoster(this.callback, data));
                }
            }
        }
    }
}
