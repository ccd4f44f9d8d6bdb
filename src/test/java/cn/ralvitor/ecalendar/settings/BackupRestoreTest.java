package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Backup and restore: what was kept at the backup comes back after it was deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    private static int kept(BackupAndRecoveryActivity activity) {
        Cursor c = DBManager.open(activity).getTheSQLiteDatabase()
                .rawQuery("select count(*) from ecalendarTableData where title=?", new String[] { "Kept" });
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void restoreBringsBackWhatWasBackedUp() throws Exception {
        final BackupAndRecoveryActivity activity = Robolectric.buildActivity(BackupAndRecoveryActivity.class).setup().get();
        SQLiteDatabase db = DBManager.open(activity).getTheSQLiteDatabase();
        ContentValues cv = new ContentValues();
        cv.put("title", "Kept");
        cv.put("sub_catid", 1003);
        db.insert("ecalendarTableData", null, cv);
        activity.findViewById(R.id.linearLayout_backupAndRecovery_backup).performClick();
        assertTrue(SyncTestHelper.waitFor(() -> !activity.progressDialog.isShowing()));
        assertEquals("Backup saved.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        db.delete("ecalendarTableData", "title=?", new String[] { "Kept" });
        assertEquals(0, kept(activity));
        activity.findViewById(R.id.linearLayout_backupAndRecovery_recovery).performClick();
        assertTrue(SyncTestHelper.waitFor(() -> !activity.progressDialog.isShowing()));
        assertEquals("Data restored from the backup.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, kept(activity));
    }
}
