package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorTreeAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The system calendars by account (below Android 4.0): an account a group, its calendars the
 * children with a box telling whether the calendar is shown. Changes are kept until save().
 */
public class CalendarAdapter extends CursorTreeAdapter {
	private static final String[] CALENDAR_PROJECTION = { "_id", "displayName", "selected" };
	private final Context context;
	private final SelectSystemCalendarActivityUnder4 activity;
	private final ArrayList<Cursor> childCursors = new ArrayList<Cursor>();
	/** Calendar id to the "selected" value the user set. */
	final android.util.LongSparseArray<Integer> changes = new android.util.LongSparseArray<Integer>();
	private final Handler refreshHandler = new Handler();
	private boolean refreshing;

	public CalendarAdapter(Context context, Cursor cursor, SelectSystemCalendarActivityUnder4 activity, Object unused) {
		super(cursor, context);
		this.context = context;
		this.activity = activity;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(CalendarUris.contentUri, CALENDAR_PROJECTION,
					"_sync_account=? AND _sync_account_type=?",
					new String[] { groupCursor.getString(2), groupCursor.getString(1) }, "displayName");
		} catch (Exception e) {
			c = null;
		}
		if (c != null) {
			childCursors.add(c);
		}
		return c;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		TextView tv = new TextView(context);
		tv.setPadding(60, 20, 20, 20);
		return tv;
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		((TextView) view).setText(cursor.getString(2));
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		return new CheckBox(context);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		final long id = cursor.getLong(0);
		CheckBox box = (CheckBox) view;
		box.setOnCheckedChangeListener(null);
		box.setText(cursor.getString(1));
		Integer changed = changes.get(id);
		box.setChecked(changed != null ? changed == 1 : cursor.getInt(2) == 1);
		box.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(android.widget.CompoundButton b, boolean checked) {
				changes.put(id, checked ? 1 : 0);
			}
		});
	}

	/** Writes the user's choices to the provider. */
	public void save() {
		for (int i = 0; i < changes.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("selected", changes.valueAt(i));
			values.put("sync_events", changes.valueAt(i));
			try {
				context.getContentResolver().update(android.content.ContentUris.withAppendedId(CalendarUris.contentUri,
						changes.keyAt(i)), values, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Starts showing refreshed calendars while the screen is shown. */
	public void resumeRefreshing() {
		refreshing = true;
		refreshHandler.removeCallbacksAndMessages(null);
	}

	/** Stops refreshing while the screen is away. */
	public void pauseRefreshing() {
		refreshing = false;
		refreshHandler.removeCallbacksAndMessages(null);
	}

	/** Closes the calendar cursors of the accounts. */
	public void closeCursors() {
		for (Cursor c : childCursors) {
			if (!c.isClosed()) {
				c.close();
			}
		}
		childCursors.clear();
	}
}
