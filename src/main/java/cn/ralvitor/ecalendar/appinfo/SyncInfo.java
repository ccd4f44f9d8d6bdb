package cn.ralvitor.ecalendar.appinfo;

/**
 * The account that sync runs for (the type of fields the login screens declare; nothing reads them).
 */
public class SyncInfo {
}
