package cn.ralvitor.ecalendar.appinfo;

/**
 * Loads the next page of a list that grows at its end (the type of a field AutoDownLoadLinearLayout
 * declares; nothing reads it).
 */
public class DataLoader {
}
