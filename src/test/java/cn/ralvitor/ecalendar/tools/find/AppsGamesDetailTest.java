package cn.ralvitor.ecalendar.tools.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.Button;

import cn.ralvitor.ecalendar.bean.AppsGamesBean;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import suishen.mobi.market.download.DownloadMarketService;

/**
 * A recommended app: downloaded through the market download service when missing or older,
 * opened when current.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsGamesDetailTest {

	private AppsGamesDetailActivity open(String vercode) {
		AppsGamesBean bean = new AppsGamesBean();
		bean.id = 7;
		bean.title = "Notes";
		bean.pkg = "com.example.notes";
		bean.vercode = vercode;
		bean.actionUrl = "http://cdn.example/files/notes.apk";
		Intent intent = new Intent().putExtra(AppsGamesDetailActivity.EXTRA_DATA, bean.beanToString());
		return Robolectric.buildActivity(AppsGamesDetailActivity.class, intent).setup().get();
	}

	private void install(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.notes";
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.application.getPackageManager()).installPackage(info);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes");
		ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
		shadowOf(RuntimeEnvironment.application.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.application.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void missingAppIsDownloaded() {
		AppsGamesDetailActivity activity = open("3");
		Button install = (Button) activity.findViewById(R.id.btn_appinstall);
		assertEquals(activity.getString(R.string.apps_install), install.getText().toString());
		install.performClick();
		Intent service = shadowOf(RuntimeEnvironment.application).getNextStartedService();
		assertEquals(DownloadMarketService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://cdn.example/files/notes.apk", service.getStringExtra("url"));
		assertEquals("notes.apk", service.getStringExtra("fileName"));
	}

	@Test
	public void olderInstalledAppIsUpgradedAndCurrentOneOpened() throws Exception {
		install(2);
		AppsGamesDetailActivity activity = open("3");
		Button button = (Button) activity.findViewById(R.id.btn_appinstall);
		assertEquals(activity.getString(R.string.apps_upgrade), button.getText().toString());

		activity = open("2");
		button = (Button) activity.findViewById(R.id.btn_appinstall);
		assertEquals(activity.getString(R.string.apps_open), button.getText().toString());
		button.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.notes", started.getComponent().getPackageName());
	}
}
