package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.ArrayList;

/**
 * The follow side of shared groups for the group screens: whether a sync can run (signed in and
 * online), the followed groups fetched from the server, leaving a followed group, and starting a
 * sync run.
 */
public class SyncClient {
    final Context context;

    public SyncClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Signed in and online. */
    public boolean canSync() {
        return !TextUtils.isEmpty(SyncManager.getInstance(context).getUid()) && CalendarUtils.isNetworkAvailable(context);
    }

    /**
     * The followed groups after the shared groups were read from the server into the database;
     * a one-element list holding "err" when that failed.
     */
    public ArrayList fetchFollowGroups(boolean localOnly, boolean refresh) {
        try {
            new TeamShareGroupSyn(context).synShareGroup();
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList err = new ArrayList();
            err.add("err");
            return err;
        }
        return new ArrayList(CalendarDataManager.getInstance(context).getFollowGroups(localOnly, refresh));
    }

    /** Leaves the followed group on the server; true when the server took it (status 1000). */
    public boolean unsubscribeGroup(String sid, int id) {
        return new TeamShareGroupSyn(context).unfollowOneSubscribeGroup(sid) == 1000;
    }

    /** A group left (followed false) is taken out of the local groups; following keeps them as they are. */
    public void setGroupFollowed(String sid, int id, boolean followed) {
        if (!followed) {
            DBManager.open(context).deleteOneNoteGroup(id);
        }
    }

    /**
     * Reads the shared group of an accepted invite (its key is the group's sid) from the server
     * into the database; 1000 when the group is stored, 1001 when it could not be read.
     */
    public int syncInvite(String sid) {
        try {
            new TeamShareGroupSyn(context).refreshOneTeamShare(sid);
        } catch (Exception e) {
            e.printStackTrace();
            return 1001;
        }
        android.database.Cursor cursor = DBManager.open(context).getOneNoteBookGroupBySid(sid);
        boolean stored = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return stored ? 1000 : 1001;
    }

    /**
     * Brings the pushed item of the key (its server id) down with a sync run and waits for it:
     * the status as {@link NoticeSync#sync}.
     */
    public int sync(String key) throws Exception {
        return new NoticeSync(context).sync(0, "", key);
    }

    /** Starts a sync run. */
    public void startSync() {
        SynService.startSync(context, -1, false);
    }
}
