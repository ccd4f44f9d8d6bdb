package cn.ralvitor.ecalendar.tools.alarm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.data.NoteDbHelper;

import java.util.ArrayList;

/**
 * The alarm page of the reminders screen: the alarms (time and title, deleted ones left out),
 * loaded after the delay given; a tap opens the alarm in AlarmSettingActivity (request 100), the
 * first row adds one (request 99).
 */
public class AlarmController extends FrameLayout implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final Handler handler = new Handler();
	private final ListView listView;
	private final ArrayList alarmIds = new ArrayList();
	private final ArrayList rows = new ArrayList();
	private final Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public AlarmController(Activity activity, long delay) {
		super(activity);
		this.activity = activity;
		listView = new ListView(activity);
		listView.setOnItemClickListener(this);
		addView(listView);
		handler.postDelayed(loadTask, delay);
	}

	/** Reads the alarms and shows them. */
	void load() {
		alarmIds.clear();
		rows.clear();
		alarmIds.add(Integer.valueOf(-1));
		rows.add(activity.getString(R.string.alarm_title));
		Cursor cursor = NoteDbHelper.getInstance(activity).queryAlarms();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Flag 7 marks a deleted alarm.
				if (cursor.getInt(2) == 7) {
					continue;
				}
				alarmIds.add(Integer.valueOf(cursor.getInt(0)));
				rows.add(String.format("%02d:%02d  %s%s", cursor.getInt(15), cursor.getInt(16), cursor.getString(6),
						cursor.getInt(9) == 0 ? " (-)" : ""));
			}
			cursor.close();
		}
		listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, rows));
	}

	/** Shows the alarm list again after the alarm id was added or changed. */
	public void updateAlarm(int alarmId) {
		handler.removeCallbacks(loadTask);
		load();
	}

	/** Turns the page's list on or off. */
	public void setAlarmEnabled(boolean enabled) {
		listView.setEnabled(enabled);
	}

	/** Stops a pending load; may be called more than once. */
	public void release() {
		handler.removeCallbacks(loadTask);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, AlarmSettingActivity.class);
		int alarmId = ((Integer) alarmIds.get(position)).intValue();
		if (alarmId == -1) {
			intent.putExtra("new", true);
			activity.startActivityForResult(intent, 99);
		} else {
			intent.putExtra("alarmId", alarmId);
			activity.startActivityForResult(intent, 100);
		}
	}
}
