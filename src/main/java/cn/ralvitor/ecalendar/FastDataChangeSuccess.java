/*
 * Single callback reporting a successful quick data change, identified by an integer flag.
 */
package cn.ralvitor.ecalendar;

public interface FastDataChangeSuccess {
	void onFastDataChangeSuccess(int flag);
}
