// Stand-in for the maker's market download library (suishen.mobi.market.download, not served by
// any registry).
package suishen.mobi.market.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The record of apps installed through the market: columns _id, package_name, install_time,
 * app_id, type (in that order).
 */
public class DownloadMarketDBManager {
    private static DownloadMarketDBManager instance;
    private final SQLiteDatabase db;

    private DownloadMarketDBManager(Context context) {
        db = new SQLiteOpenHelper(context, "download_market.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE installed_app (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                        + " install_time INTEGER, app_id INTEGER, type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DownloadMarketDBManager open(Context context) {
        if (instance == null) {
            instance = new DownloadMarketDBManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Every installed app; the caller closes the cursor. */
    public Cursor getAllInstalledApp() {
        return db.query("installed_app", null, null, null, null, null, "_id");
    }

    /** Drops the records of apps installed before time (ms). */
    public void deleteDataWhichInstallBeforeTime(long time) {
        db.delete("installed_app", "install_time < ?", new String[] { String.valueOf(time) });
    }
}
