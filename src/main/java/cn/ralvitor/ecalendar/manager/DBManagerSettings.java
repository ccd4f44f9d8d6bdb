package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

/**
 * Settings kept in a table under numeric keys (MyPreferences and SynPreferences number them).
 * Values written with encoded = true are stored Base64-encoded and read back the same way.
 */
public class DBManagerSettings {
    private static final String DB_NAME = "settings.db";
    private static final String TABLE = "preferences";
    private static DBManagerSettings instance;

    private final SQLiteOpenHelper helper;

    private DBManagerSettings(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists " + TABLE + "(type integer primary key, value text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManagerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DBManagerSettings(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Stores the value under the key, replacing an earlier one. */
    public synchronized void insertOnePreferences(int type, String value, boolean encoded) {
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        if (value != null && encoded) {
            value = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        }
        cv.put("value", value);
        helper.getWritableDatabase().replace(TABLE, null, cv);
    }

    /** The value under the key, or null when none is stored. */
    public synchronized String getOnePreferences(int type, boolean encoded) {
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"value"}, "type=?",
                new String[]{String.valueOf(type)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                String value = c.getString(0);
                if (value != null && encoded) {
                    try {
                        value = new String(Base64.decode(value, Base64.NO_WRAP));
                    } catch (IllegalArgumentException e) {
                        // a value stored before encoding was asked for stays as it is
                    }
                }
                return value;
            }
            return null;
        } finally {
            c.close();
        }
    }

    /** Removes the value under the key. */
    public synchronized void DelOnePreferences(int type) {
        helper.getWritableDatabase().delete(TABLE, "type=?", new String[]{String.valueOf(type)});
    }
}
