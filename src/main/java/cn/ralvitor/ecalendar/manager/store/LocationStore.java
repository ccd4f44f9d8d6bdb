package cn.ralvitor.ecalendar.manager.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * The app's local store of the user's contacts and contact groups (local_store.db), and the
 * city the user is in. The tables are read through ContactGroupStore and ContactRepository.
 */
public class LocationStore extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "local_store.db";
	private static final int DATABASE_VERSION = 1;
	/** Columns in read order: id, group_id, name, icon, members (JSON array), create_time. */
	public static final String TABLE_GROUP = "contactGroup";
	/** Columns in read order: id, uid, name, contact_id, icon, phone, email, area_code, status. */
	public static final String TABLE_CONTACT = "contact";

	private static LocationStore instance;
	private final Context context;

	private LocationStore(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public static synchronized LocationStore getInstance(Context context) {
		if (instance == null) {
			instance = new LocationStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, name TEXT, icon TEXT, members TEXT, create_time LONG);");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACT
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT, contact_id TEXT, icon TEXT, phone TEXT, email TEXT, area_code TEXT, status INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/** The key of the city the weather is shown for. */
	public String getCurrentCity() {
		return SettingsManager.getInstance(context).getCityKey();
	}
}
