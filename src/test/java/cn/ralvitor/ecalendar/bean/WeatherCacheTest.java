package cn.ralvitor.ecalendar.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather cache keeps a city's weather as the string WeathersBean writes; reading it back
 * gives the same weather, also as WeatherData.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest {

    @Test
    public void cachedWeatherReadsBackTheSame() {
        WeathersBean bean = new WeathersBean();
        bean.setCacheKey("101010100");
        bean.city = "Beijing";
        bean.wendu = "21℃";
        bean.tianqi = "Sunny";
        bean.icon = "0";
        bean.shidu = "40";
        bean.updatetime = 1700000000000L;
        WeatherBean day = new WeatherBean();
        day.date = "15日";
        day.high = "25";
        day.low = "12";
        day.daytype = "Sunny";
        day.dayicon = "0";
        bean.weatherList.add(day);
        IndexItem index = new IndexItem();
        index.name = "UV";
        index.detail = "Wear a hat";
        bean.zhishuList.add(index);

        String cached = bean.beanToString();
        WeathersBean back = new WeathersBean();
        back.stringToBean(cached);
        assertEquals(cached, back.beanToString());

        WeatherData data = new WeatherData();
        data.parse(cached);
        assertEquals("101010100", data.cityKey);
        assertEquals("Beijing", data.cityName);
        assertEquals("21", data.currentTemp);
        assertEquals(1700000000000L, data.updateTime);
        assertEquals(1, data.forecasts.size());
        assertEquals("25", data.days.get(0).high);
        assertEquals("Wear a hat", data.indexItems.get(0).detail);
    }
}
