package cn.ralvitor.ecalendar.location;

/** SKELETON-F1 */
public class LocationManager {
}
