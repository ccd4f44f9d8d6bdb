package cn.ralvitor.ecalendar.mainmyday;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.ArrayList;

/** Reads the groups (id, name, shown) off the main thread; the handler shows them (msgRefresh). */
final class RefreshThread extends Thread {
    final LifeManageActivity activity;

    RefreshThread(LifeManageActivity activity) {
        this.activity = activity;
    }

    /** The groups in their stored order. */
    static ArrayList<EcalendarNoteBookGroupBean> readGroups(LifeManageActivity activity) {
        ArrayList<EcalendarNoteBookGroupBean> list = new ArrayList<EcalendarNoteBookGroupBean>();
        Cursor c = DBManager.open(activity.context).getAllNoteBookGroup();
        if (c != null) {
            while (c.moveToNext()) {
                EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
                group.id = c.getInt(0);
                group.labelName = c.getString(4);
                group.is_show = c.getInt(9);
                list.add(group);
            }
            c.close();
        }
        return list;
    }

    @Override
    public final void run() {
        activity.handler.obtainMessage(activity.msgRefresh, readGroups(activity)).sendToTarget();
    }
}
