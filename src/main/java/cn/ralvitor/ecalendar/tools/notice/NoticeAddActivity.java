package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataSaver;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tmp.AlarmFragment;
import cn.ralvitor.ecalendar.tmp.BirthdayAndAnniversaryFragment;
import cn.ralvitor.ecalendar.tmp.DiyNoticeFragment;
import cn.ralvitor.ecalendar.tmp.DuoCiFragment;

import java.util.Calendar;

/**
 * Adds or edits a reminder in the editor of its kind, chosen by the "sub_catid" extra: 5001 the
 * alarm, 5017 and 5018 the several-times reminder (water, medicine), 1003 the birthday and 1004
 * the anniversary (on the "year", "month" and "date" extras, today when none), any other the
 * custom reminder. "id" (or
 * "dataId") names the reminder to edit, -1 a new one. The editor saves (through the FastDataSaver
 * handed on to it) and closes the screen with RESULT_OK.
 */
public class NoticeAddActivity extends EFragmentActivity {

	/** Opens the editor for the reminder id of the sub category given. */
	public static void start(Activity activity, int id, int subCatId, int catId) {
		Intent intent = new Intent(activity, NoticeAddActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("sub_catid", subCatId);
		intent.putExtra("catid", catId);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_add);
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = getIntent();
		int id = intent.getIntExtra("id", intent.getIntExtra("dataId", -1));
		int subCatId = intent.getIntExtra("sub_catid", 5001);
		int catId = intent.getIntExtra("catid", -1);
		String title = intent.getStringExtra("title");
		Fragment fragment;
		FastDataChange fastDataChange = new FastDataSaver(this);
		if (subCatId == 5001) {
			fragment = AlarmFragment.newInstance(id, title);
			((AlarmFragment) fragment).setFastDataChange(fastDataChange);
		} else if (subCatId == 5017 || subCatId == 5018) {
			fragment = DuoCiFragment.newInstance(id, title);
			((DuoCiFragment) fragment).setFastDataChange(fastDataChange);
		} else if (subCatId == 1003 || subCatId == 1004) {
			Calendar today = Calendar.getInstance();
			fragment = BirthdayAndAnniversaryFragment.newInstance(subCatId == 1003, id,
					intent.getIntExtra("year", today.get(Calendar.YEAR)), intent.getIntExtra("month", today.get(Calendar.MONTH) + 1),
					intent.getIntExtra("date", today.get(Calendar.DAY_OF_MONTH)), 9, 0, catId, "", false, title);
			((BirthdayAndAnniversaryFragment) fragment).setFastDataChange(fastDataChange);
		} else {
			Calendar calendar = Calendar.getInstance();
			fragment = DiyNoticeFragment.newInstance(id, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
					catId, "", false, title);
			((DiyNoticeFragment) fragment).setFastDataChange(fastDataChange);
		}
		getSupportFragmentManager().beginTransaction().add(R.id.notice_add_content, fragment).commit();
	}
}
