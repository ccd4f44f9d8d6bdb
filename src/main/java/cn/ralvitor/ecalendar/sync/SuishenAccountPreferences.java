/*
 * Keeps the signed-in account's profile fields in the private SharedPreferences file
 * suishenAccountInfo, one key per field. getInstance holds a single object in a static field,
 * built from the context of the first call. Each setter writes through the shared editor and
 * commits at once. Each getter reads the same file and returns a fixed default when the key is
 * absent.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

public class SuishenAccountPreferences {
	protected SharedPreferences settings;
	/**
	 * The editor is created once in the constructor and reused by every setter.
	 */
	protected SharedPreferences.Editor editor;
	private static SuishenAccountPreferences instance;
	private String DB_NAME = "suishenAccountInfo";
	private Context context;
	
	public SuishenAccountPreferences(Context context){
		this.context = context;
		settings = this.context.getSharedPreferences(DB_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();
	}
	
	/**
	 * 单例方法
	 */
	public static SuishenAccountPreferences getInstance(Context ctx)
	{
		// Only the first caller's context is kept; later calls return the existing instance and
		// ignore their ctx argument.
		if(instance == null){
			instance = new SuishenAccountPreferences(ctx);
		}
		return instance;
	}
	
	/**
	 * 设置用户logo
	 */
	public void setUserLogo(String logo)
	{
		editor.putString("user_logo", logo);
		// commit writes synchronously, so the value is persisted when the setter returns.
		editor.commit();
	}
	
	/**
	 * 获取用户logo
	 */
	public String getUserLogo()
	{
		return settings.getString("user_logo", "");
	}
	
	/**
	 * 设置用户昵称
	 */
	public void setUserNick(String nick)
	{
		editor.putString("user_nick", nick);
		editor.commit();
	}
	
	/**
	 * 获取用户昵称
	 */
	public String getUserNick()
	{
		return settings.getString("user_nick", "");
	}
	
	/**
	 * 设置用户性别
	 */
	public void setUserSex(int sex)
	{
		editor.putInt("user_sex", sex);
		editor.commit();
	}
	
	/**
	 * 获取用户性别
	 */
	public int getUserSex()
	{
		// Returns -1 when no sex has been stored.
		return settings.getInt("user_sex", -1);
	}
	
	/**
	 * 设置用户生日
	 */
	public void setUserBirth(String birth)
	{
		editor.putString("user_birth", birth);
		editor.commit();
	}
	
	/**
	 * 获取用户生日
	 */
	public String getUserBirth()
	{
		return settings.getString("user_birth", "");
	}
	
	
	/**
	 * 设置用户邮箱
	 */
	public void setUserEmail(String email)
	{
		editor.putString("user_email", email);
		editor.commit();
	}
	
	/**
	 * 获取用户邮箱
	 */
	public String getUserEmail()
	{
		return settings.getString("user_email", "");
	}
	
	/**
	 * 设置用户手机号
	 */
	public void setUserPhone(String phone)
	{
		editor.putString("user_phone", phone);
		editor.commit();
	}
	
	/**
	 * 获取用户手机号
	 */
	public String getUserPhone()
	{
		return settings.getString("user_phone", "");
	}
	
	/**
	 * 设置用户地址
	 */
	public void setUserAddress(String address)
	{
		editor.putString("user_address", address);
		editor.commit();
	}
	
	/**
	 * 获取用户地址
	 */
	public String getUserAddress()
	{
		return settings.getString("user_address", "");
	}
	
	/**
	 * 设置帐户UID
	 */
	public void setUserUid(String uid)
	{
		editor.putString("user_uid", uid);
		editor.commit();
	}
	
	/**
	 * 获取帐户UID
	 */
	public String getUserUid()
	{
		return settings.getString("user_uid", "");
	}
	
	/**
	 * 设置用户绑定邮箱
	 */
	public void setUserBindedEmail(String email)
	{
		// Stored under bindedEmail, a key separate from user_email.
		editor.putString("bindedEmail", email);
		editor.commit();
	}
	
	/**
	 * 获取帐户绑定邮箱
	 */
	public String getUserBindedEmail()
	{
		return settings.getString("bindedEmail", "");
	}
	
	/**
	 * 设置帐户ACCTK
	 */
	public void setUserAcctk(String uid)
	{
		// The argument is stored under user_acctk.
		editor.putString("user_acctk", uid);
		editor.commit();
	}
	
	/**
	 * 获取帐户ACCTK
	 */
	public String getUserAcctk()
	{
		return settings.getString("user_acctk", "");
	}
	
	/**
	 * 设置是否验证
	 */
	public void setUserEmailVerify(int verified)
	{
		editor.putInt("user_email_verified", verified);
		editor.commit();
	}
	
	/**
	 * 获取是否验证
	 */
	public int getUserEmailVerify()
	{
		// Returns -1 when verification has never been set.
		return settings.getInt("user_email_verified", -1);
	}
	
	/**
	 * 设置帐户状态
	 */
	public void setUserIsNormal(int is_normal)
	{
		editor.putInt("user_is_normal", is_normal);
		editor.commit();
	}
	
	/**
	 * 获取帐户状态
	 */
	public int getUserIsNormal()
	{
		// Defaults to 1 when nothing is stored, unlike the -1 defaults of the other int getters.
		return settings.getInt("user_is_normal", 1);
	}
	
	/**
	 * 清空数据
	 */
	public void clearData()
	{
		// Removes every key in this file, uid and acctk included. The instance and its editor stay
		// usable afterwards.
		editor.clear();
		editor.commit();
	}
}
