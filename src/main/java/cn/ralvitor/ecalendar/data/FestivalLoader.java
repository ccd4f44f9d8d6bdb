package cn.ralvitor.ecalendar.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The built-in festivals of the calendar store, loaded once at start so that the month views
 * can look them up by date.
 */
public class FestivalLoader {
	private static FestivalLoader instance;
	private final Context context;
	/** One entry per festival: {year, month, day, isSolar} and its title at the same index. */
	public final ArrayList<int[]> dates = new ArrayList<int[]>();
	public final ArrayList<String> titles = new ArrayList<String>();

	private FestivalLoader(Context context) {
		this.context = context;
	}

	public static synchronized FestivalLoader getInstance(Context context) {
		if (instance == null) {
			instance = new FestivalLoader(context.getApplicationContext());
		}
		return instance;
	}

	/** Reads the festivals of the store into dates and titles, replacing what was loaded. */
	public void load() {
		NoteDbHelper.open(context);
		Cursor c = NoteDbHelper.queryFestivals();
		dates.clear();
		titles.clear();
		if (c != null) {
			while (c.moveToNext()) {
				dates.add(new int[] { c.getInt(12), c.getInt(13), c.getInt(14), c.getInt(11) });
				titles.add(c.getString(6));
			}
			c.close();
		}
	}
}
