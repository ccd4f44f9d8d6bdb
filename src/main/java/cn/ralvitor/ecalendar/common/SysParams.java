package cn.ralvitor.ecalendar.common;

/**
 * Addresses of the app's servers. The network diagnosis reads every static field that holds an
 * http(s) address and checks its host.
 */
public class SysParams {
    public static final String weatherUrl = "http://utilsvc.api.example/horoscope/global_weather";
    public static final String cityUrl = "http://calendar-api.example/api/city";
    public static final String updateUrl = "http://updates.example/api/ckver";
    public static final String apiUrl = "https://api.example/";
    public static final String syncUrl = "https://sync.example/";
    public static final String messageUrl = "https://api.messages.example/";
}
