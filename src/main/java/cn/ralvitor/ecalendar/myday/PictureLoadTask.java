package cn.ralvitor.ecalendar.myday;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.ArrayList;

/**
 * Collects the pictures of the day's notes (newest note first) off the main thread and hands the
 * paths to MyDayPictureActivity's handler (message 1).
 */
final class PictureLoadTask implements Runnable {
	final MyDayPictureActivity activity;

	PictureLoadTask(MyDayPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = DBManager.open(activity.getApplicationContext()).getOneDayEcalendarTableData(activity.year, activity.month, activity.date);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				EcalendarLightBean bean = new EcalendarLightBean();
				bean.jsonStringToBean(cursor.getString(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_data)));
				if (bean.picList != null) {
					for (NoteBookMediaBean media : bean.picList) {
						paths.add(media.path);
					}
				}
			}
			cursor.close();
		}
		activity.handler.obtainMessage(1, paths).sendToTarget();
	}
}
