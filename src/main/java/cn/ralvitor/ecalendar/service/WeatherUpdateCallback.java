/*
 * Handles a weather result for MyService and first appends a line with the time and city name to a
 * log file. If the result names a city key that differs from the stored one, the stored city is
 * swapped: the old city's rows are deleted, and the new city is saved in settings and the
 * database. A WeatherSaveThread then fetches the new city's weather. A result with an empty key,
 * or with the same key, only produces the log line.
 */
package cn.ralvitor.ecalendar.service;

import android.text.TextUtils;

import java.io.FileWriter;
import java.util.Date;

import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.weather.WeatherCallback;

final class WeatherUpdateCallback implements WeatherCallback {
    final MyService service;

    WeatherUpdateCallback(MyService service) {
        this.service = service;
    }

    @Override
    public final void onWeatherUpdate(WeatherInfo info) {
        FileWriter fileWriter = null;
        // The key is read before logging, so the comparison below uses the city stored when the
        // callback began.
        String lastCity = this.service.locationHelper.getCityKey();
        try {
            // The writer opens in append mode, so each callback adds one line.
            fileWriter = new FileWriter(StoragePaths.baseDir + "zbl_Log.txt", true);
            fileWriter.write(new Date().toString() + "  city:" + info.cityName + "\n");
            try {
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        if (!(TextUtils.isEmpty(info.cityKey) || info.cityKey.equals(lastCity))) {
            EventDbHelper.init(this.service);
            // Must run before saveCity, while getCityKey still returns the old city.
            EventDbHelper.deleteByCity(this.service.locationHelper.getCityKey());
            this.service.locationHelper.setCity(info.cityName, info.cityKey);
            // Inserts a row for the new city with empty data and time 0 before the refresh thread
            // starts.
            EventDbHelper.insertWeather(info.cityKey, info.cityName, "", 0L);
            new WeatherSaveThread(this, info.cityName, info.cityKey).start();
        }
    }
}
