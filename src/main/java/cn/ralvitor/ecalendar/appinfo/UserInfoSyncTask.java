package cn.ralvitor.ecalendar.appinfo;

/**
 * The profile being edited: nick name, account, gender (1 male), birthday and its type (1 solar).
 */
public class UserInfoSyncTask {
    public String nickName = "";
    public String account = "";
    public int gender;
    public String birthday = "";
    public int birthdayType = 1;
}
