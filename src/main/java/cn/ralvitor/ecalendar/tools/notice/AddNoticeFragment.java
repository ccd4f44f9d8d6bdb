package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;

/**
 * The "add" page of NoticeActivity: a list of reminder kinds, each opening a new reminder in its
 * editor. The alarm comes back to the alarm page (request 3), the others to the list page.
 */
class AddNoticeFragment extends FrameLayout implements AdapterView.OnItemClickListener {
	private static final Class[] EDITORS = { AlarmSettingActivity.class, ByTimeNoticeActivity.class,
			CustomNoticeActivity.class, DiyNoticeActivity.class, MonthCycleActivity.class, WaterDrugActivity.class,
			TimingGreetingActivity.class, FriendNoticeSettingActivity.class, WaterDrugActivity.class };
	/**
	 * The category each editor opens a new reminder in (-1: the editor's own default); 5014 is the
	 * custom reminder, 5018 medicine and 5017 water (six times a day).
	 */
	private static final int[] CATEGORIES = { -1, 5008, 5014, -1, 5015, 5018, -1, 5007, 5017 };

	private final NoticeActivity activity;

	AddNoticeFragment(NoticeActivity activity) {
		super(activity);
		this.activity = activity;
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1,
				activity.getResources().getStringArray(R.array.notice_add_kinds)));
		listView.setOnItemClickListener(this);
		addView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, EDITORS[position]);
		intent.putExtra("new", true);
		intent.putExtra("catId", CATEGORIES[position]);
		if (position == 0) {
			activity.startActivityForResult(intent, 3);
		} else {
			activity.startActivityForResult(intent, 1);
		}
	}
}
