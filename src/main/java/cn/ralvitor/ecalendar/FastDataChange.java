/*
 * Callback contract for quick edits to a calendar table record, with change-success and
 * save-result notifications.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

public interface FastDataChange {
	void oneFastDataChange(EcalendarTableDataBean ca, FastDataChangeSuccess fc);
	
	void onFastDataSave(int flag, boolean isSuccess, int nowView_year, int nowView_month, int nowView_date);
}
