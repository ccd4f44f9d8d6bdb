/*
 * Looks up a city for a latitude/longitude pair on a background thread and hands the result to a
 * WeatherCallback on the thread that owns the given Handler. run builds a query, performs a
 * blocking GET through NetworkUtils, copies four string fields from the JSON reply into a
 * WeatherInfo and posts it through CityResultPoster.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class CityIdFetchTask implements Runnable {
    final WeatherIconProvider owner;
    final String lat;
    final String lng;
    final Context context;
    final WeatherCallback callback;
    final Handler handler;

    CityIdFetchTask(WeatherIconProvider weatherManager, String lat, String lng, Context context, WeatherCallback cityCallback, Handler handler) {
        this.owner = weatherManager;
        this.lat = lat;
        this.lng = lng;
        this.context = context;
        this.callback = cityCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Hashtable<String, String> temp = new Hashtable<>();
        temp.put("lat", this.lat);
        temp.put("lng", this.lng);
        // Only the language part of the locale is sent, so a device set to French (Canada) sends
        // "fr", not "fr_CA".
        temp.put("locale", this.context.getResources().getConfiguration().locale.getLanguage());
        temp.put("key", "YOUR_WEATHER_API_KEY");
        NetworkUtils api = NetworkUtils.getInstance();
        String result = api.doGet("http://wxdata.weather.com/wxdata/loc/get.js", temp);
        // A null or empty reply ends the task without calling back, so the callback hears nothing
        // about network failures.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                WeatherInfo data = new WeatherInfo();
                // getString throws if any of the four keys is missing, which jumps past the post,
                // so a partly filled WeatherInfo is never delivered.
                data.cityName = json.getString("name");
                data.cityKey = json.getString("key");
                data.province = json.getString("stateName");
                data.country = json.getString("country");
                if (this.callback != null) {
                    this.handler.post(new CityResultPoster(this.callback, data));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
