package cn.ralvitor.ecalendar.appinfo;

/**
 * The profile being edited (the type of fields the account screens declare; nothing reads them).
 */
public class UserInfoSyncTask {
}
