/*
 * Result of a background user-profile fetch, success or failure, carrying no data.
 */
package cn.ralvitor.ecalendar.sync.account;

public interface UserInfoCallback {
	public void onSuccess();
	public void onFailure();
}
