package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tmp.DuoCiFragment;

/**
 * Shows a several-times reminder ("id" extra) with its times, where it can be changed and saved.
 */
public class DuociDetailActivity extends EFragmentActivity {

	/** Opens the reminder id. */
	public static void start(Activity activity, int id, int subCatId, int catId) {
		Intent intent = new Intent(activity, DuociDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("sub_catid", subCatId);
		intent.putExtra("catid", catId);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_add);
		if (savedInstanceState == null) {
			int id = getIntent().getIntExtra("id", -1);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.notice_add_content, DuoCiFragment.newInstance(id, getIntent().getStringExtra("title"))).commit();
		}
	}
}
