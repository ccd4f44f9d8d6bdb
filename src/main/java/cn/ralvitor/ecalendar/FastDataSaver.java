package cn.ralvitor.ecalendar;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.sync.SynService;

/**
 * What a screen hosting the quick-add editors hands on to them (setFastDataChange): an entry of an
 * open group is written here (flag and isSyn as the editor set them), synced, and its row id handed
 * back; the month of a newly saved entry is reloaded for the calendar pages.
 */
public class FastDataSaver implements FastDataChange {
	private final Context context;

	/** The hosting screen; its application context is taken when an entry comes. */
	public FastDataSaver(Context context) {
		this.context = context;
	}

	@Override
	public void oneFastDataChange(EcalendarTableDataBean bean, FastDataChangeSuccess success) {
		Context app = context.getApplicationContext();
		DBManager db = DBManager.open(app);
		if (bean.id >= 0) {
			db.updateOneDataToEcalendarTableData(bean);
		} else {
			bean.id = (int) db.insertOneDataToEcalendarTableData(bean);
		}
		SynService.oneDataChanged(app, bean.id);
		RefreshManager.getInstance(app).refreshSoftwareView(bean.flag, bean.id);
		success.onFastDataChangeSuccess(bean.id);
	}

	@Override
	public void onFastDataSave(int flag, boolean isSuccess, int year, int month, int date) {
		ApplicationManager.getInstance().refreshDataByMonth(year, month, date, false);
	}
}
