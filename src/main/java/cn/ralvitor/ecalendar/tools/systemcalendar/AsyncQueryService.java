package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * Runs system calendar queries and updates off the main thread; results come back to
 * onQueryComplete and the like on the thread that made it. Tokens tell the operations apart.
 */
public class AsyncQueryService extends AsyncQueryHandler {
	private static int nextToken = 0;
	private final Handler delayHandler = new Handler();

	public AsyncQueryService(Context context) {
		super(context.getContentResolver());
	}

	/** A token not given out before. */
	public final int getNextToken() {
		synchronized (AsyncQueryService.class) {
			return nextToken++;
		}
	}

	/** Updates the rows after delayMillis (0: at once). */
	public void startUpdate(final int token, final Object cookie, final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs, long delayMillis) {
		if (delayMillis <= 0) {
			startUpdate(token, cookie, uri, values, selection, selectionArgs);
		} else {
			delayHandler.postDelayed(new Runnable() {
				public void run() {
					startUpdate(token, cookie, uri, values, selection, selectionArgs);
				}
			}, delayMillis);
		}
	}
}
