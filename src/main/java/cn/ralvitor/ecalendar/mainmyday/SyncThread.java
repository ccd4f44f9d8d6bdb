package cn.ralvitor.ecalendar.mainmyday;

import android.content.ContentValues;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;

/**
 * Stores the shown state of the group at position count of the list (marked changed for sync),
 * starts the sync and reloads (msgSuccess), or msgFailure when nothing was stored.
 */
final class SyncThread extends Thread {
    final LifeManageActivity activity;
    final String count;
    final int nextCycle;

    SyncThread(LifeManageActivity activity, String count, int nextCycle) {
        this.activity = activity;
        this.count = count;
        this.nextCycle = nextCycle;
    }

    @Override
    public final void run() {
        EcalendarNoteBookGroupBean group = (EcalendarNoteBookGroupBean) activity.items.get(Integer.parseInt(count));
        ContentValues cv = new ContentValues();
        cv.put("is_show", nextCycle);
        cv.put("flag", 6);
        cv.put("isSyn", 0);
        int rows = DBManager.open(activity.context).getTheSQLiteDatabase().update("ecalendarNoteBookGroup", cv, "id=?",
                new String[] { String.valueOf(group.id) });
        if (rows > 0) {
            SynService.startSync(activity.context, group.id, false);
            activity.handler.obtainMessage(activity.msgSuccess, RefreshThread.readGroups(activity)).sendToTarget();
        } else {
            activity.handler.sendEmptyMessage(activity.msgFailure);
        }
    }
}
