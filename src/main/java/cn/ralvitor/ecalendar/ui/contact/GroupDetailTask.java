package cn.ralvitor.ecalendar.ui.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.store.ContactGroupStore;
import cn.ralvitor.ecalendar.manager.store.LocationStore;

import com.google.gson.Gson;

/**
 * Writes the screen's group to the local store (a new row when it has none yet); the screen's
 * handler is then told whether the row is new (arg1 1).
 */
final class GroupDetailTask extends AsyncTask<Object, Void, Boolean> {
    final GroupDetailActivity activity;

    GroupDetailTask(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        SQLiteDatabase db = LocationStore.getInstance(activity.context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("group_id", activity.groupBean.groupId);
        cv.put("name", activity.groupBean.name);
        cv.put("icon", activity.groupBean.icon);
        cv.put("members", new Gson().toJson(activity.groupBean.member));
        cv.put("create_time", activity.groupBean.createTime);
        Cursor cursor = ContactGroupStore.queryGroup(db, activity.groupBean.groupId);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            db.update(LocationStore.TABLE_GROUP, cv, "group_id=?", new String[] { String.valueOf(activity.groupBean.groupId) });
        } else {
            db.insert(LocationStore.TABLE_GROUP, null, cv);
        }
        return !exists;
    }

    @Override
    protected final void onPostExecute(Boolean inserted) {
        activity.handler.obtainMessage(GroupDetailHandler.SAVED, inserted ? 1 : 0, activity.groupBean.groupId).sendToTarget();
    }
}
