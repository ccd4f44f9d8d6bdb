package cn.ralvitor.ecalendar.bean;

/**
 * The profile of the signed-in user and which of its fields were changed.
 */
public class UserInfo {
	public String account = "";
	public int gender;
	public int birthdayType;
	public String note = "";
	public String userId = "";
	public String accessToken = "";
	public String cover = "";
	public boolean hasChanges;
	public boolean accountChanged;
	public boolean noteChanged;
	public String uid = "";
	public String token = "";
	public String nickname = "";
	public String avatar = "";
	public String phone = "";
	public String email = "";
	public String birthday = "";
	public int sex;
	public String address = "";
	public String signature = "";
	public String realName = "";
	public int emailVerified;
	public int vip;
	public String city = "";
	public String region = "";
	public boolean nickModified;
	public String nickName = "";
	public int isNormal;
	public boolean phoneChanged;
	public boolean changed;
	public boolean emailChanged;
	public boolean nickNameChanged;
	public boolean addressChanged;
	public boolean avatarChanged;
}
