package cn.ralvitor.ecalendar.appinfo;

/** SKELETON-F1 */
public class AppListItem {
}
