package cn.ralvitor.ecalendar.group;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the groups of GroupMainActivity: with async set and a signed-in user it first syncs the
 * shared groups, then reads all groups and sorts them into the typed lists (message 2).
 */
final class LoadDataThread extends Thread {
    final GroupMainActivity activity;
    final boolean async;

    LoadDataThread(GroupMainActivity activity, boolean async) {
        this.activity = activity;
        this.async = async;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        try {
            if (async && activity.loggedIn) {
                try {
                    new TeamShareGroupSyn(activity).synShareGroup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ArrayList all = new ArrayList();
            ArrayList[] typed = new ArrayList[] {new ArrayList(), new ArrayList(), new ArrayList()};
            DBManager db = DBManager.open(activity);
            Cursor cur = db.getAllNoteBookGroup();
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
                        bean.id = cur.getInt(0);
                        bean.sid = cur.getString(1);
                        bean.flag = cur.getInt(2);
                        bean.isSync = cur.getInt(3);
                        bean.labelName = cur.getString(4);
                        bean.image = cur.getString(5);
                        bean.time = cur.getLong(6);
                        bean.type = cur.getInt(7);
                        String peoples = cur.getString(8);
                        if (!TextUtils.isEmpty(peoples)) {
                            try {
                                bean.peoples = new JSONArray(peoples);
                                bean.authorCount = bean.peoples.length();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        bean.is_show = cur.getInt(9);
                        bean.is_notice = cur.getInt(10);
                        bean.isFollowed = bean.type == 2;
                        bean.noteCount = db.getOneNoteGroupNoteCount(bean.id);
                        all.add(bean);
                        if (bean.type >= 0 && bean.type < 3) {
                            typed[bean.type].add(bean);
                        }
                    } while (cur.moveToNext());
                }
                cur.close();
            }
            activity.pageList = all;
            for (int i = 0; i < 3; i++) {
                activity.groupLists[i] = typed[i];
            }
        } finally {
            activity.loading = false;
            activity.handler.sendEmptyMessage(2);
        }
    }
}
