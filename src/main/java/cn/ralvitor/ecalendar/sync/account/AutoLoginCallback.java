/*
 * Callback pair that reports whether an automatic re-login running in the background succeeded or
 * failed.
 */
package cn.ralvitor.ecalendar.sync.account;

public interface AutoLoginCallback {
	
	public void onSuccess();
	public void onFailure();
}
