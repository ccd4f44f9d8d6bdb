package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

/**
 * Picks the ring of an alarm: the default ring or one of the device's alarm sounds. The one
 * passed in "selectedPath" is checked; the pick comes back as "ringPath" (the sound's uri, "" for
 * the default) and "title".
 */
public class NewChooseRingActivity extends Activity implements AdapterView.OnItemClickListener {
	private final ArrayList titles = new ArrayList();
	private final ArrayList paths = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titles.add(getString(R.string.defaultRing));
		paths.add("");
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
				paths.add(manager.getRingtoneUri(cursor.getPosition()).toString());
			}
		}
		ListView listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, titles));
		int selected = paths.indexOf(getIntent().getStringExtra("selectedPath"));
		listView.setItemChecked(selected < 0 ? 0 : selected, true);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("ringPath", (String) paths.get(position));
		data.putExtra("title", (String) titles.get(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
