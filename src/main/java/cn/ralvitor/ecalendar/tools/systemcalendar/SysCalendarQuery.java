package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.Context;
import android.net.Uri;

/**
 * A system calendar query whose result comes back to onQueryComplete.
 */
public class SysCalendarQuery extends AsyncQueryService {
	private static int token = 0;

	public SysCalendarQuery(Context context) {
		super(context);
	}

	/** A token not given out before. */
	public static synchronized int nextToken() {
		return token++;
	}

	public void startQuery(int token, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		startQuery(token, null, uri, projection, selection, selectionArgs, orderBy);
	}

	public void query(int token, Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		startQuery(token, null, uri, projection, selection, selectionArgs, orderBy);
	}
}
