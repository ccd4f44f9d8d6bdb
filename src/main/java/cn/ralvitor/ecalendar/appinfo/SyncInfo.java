package cn.ralvitor.ecalendar.appinfo;

/**
 * The account that sync runs for.
 */
public class SyncInfo {
    public String uid = "";
    public String token = "";
}
