package cn.ralvitor.ecalendar.appinfo;

/**
 * An offered app in a list.
 */
public class AppListItem {
    public int id;
    public String packageName = "";
    public String title = "";
}
