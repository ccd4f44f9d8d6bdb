package cn.ralvitor.ecalendar.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * About the app: its name and the installed version.
 */
public class AboutActivity extends EFragmentActivity {
	TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView nameText = new TextView(this);
		nameText.setText(R.string.app_des);
		root.addView(nameText);
		versionText = new TextView(this);
		try {
			versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		root.addView(versionText);
		setContentView(root);
	}
}
