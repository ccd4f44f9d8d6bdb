package cn.ralvitor.ecalendar.appinfo;

/**
 * The list of offered apps on the more-apps screen; release drops what it loaded.
 */
public class AppInfoManager {
    private java.util.ArrayList<AppListItem> apps = new java.util.ArrayList<AppListItem>();

    public void release() {
        apps.clear();
    }
}
