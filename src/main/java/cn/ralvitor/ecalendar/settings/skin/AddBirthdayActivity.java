package cn.ralvitor.ecalendar.settings.skin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ralvitor.ecalendar.FastDataSaver;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tmp.BirthdayAndAnniversaryFragment;

import java.util.Calendar;

/**
 * Adds or edits a birthday in the birthday editor; "catid" names the birthday record to edit
 * (as the task detail menu passes it), -1 a new one dated today. The editor saves (through the
 * FastDataSaver handed on to it) and closes.
 */
public class AddBirthdayActivity extends EFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_add);
		if (savedInstanceState != null) {
			return;
		}
		int id = getIntent().getIntExtra("catid", -1);
		Calendar today = Calendar.getInstance();
		getSupportFragmentManager().beginTransaction().add(R.id.notice_add_content,
				BirthdayAndAnniversaryFragment.newInstance(true, id, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
						today.get(Calendar.DAY_OF_MONTH), 9, 0, -1, "", false, null)).commit();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof BirthdayAndAnniversaryFragment) {
			((BirthdayAndAnniversaryFragment) fragment).setFastDataChange(new FastDataSaver(this));
		}
	}
}
