package cn.ralvitor.ecalendar.tools.weather;

/**
 * 天气加载结果：有新数据或没有更新。
 */
public interface WeatherUpdateListener {
    void onUpdated();

    void onNoUpdate();
}
