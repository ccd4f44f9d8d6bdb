/*
 * Shows a list of this app's own activities, built from the package manager, with a few names left
 * out. Each item is an explicit intent, and the title is the count of items. Taps go to an
 * ActivityItemClickListener given this activity.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActionBarActivity extends EActionBarActivity {

	private ListView listView;
  ActivityListAdapter adapter;

  /**
   * Fetches every installed package with its activities but keeps only the entry whose name equals
   * this app's package.
   */
  protected List loadActivities() {
    PackageManager packageManager = getPackageManager();

    List activityItems = new ArrayList();
    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
    for (PackageInfo packageInfo : packageInfos) {
      if (packageInfo.packageName.equals(getPackageName())) {
        ActivityInfo[] activities = packageInfo.activities;
        if (activities != null) {
          for (ActivityInfo activityInfo : activities) {
            String actName = activityInfo.name;
            // Activities whose class names contain any of these four strings are left out of the
            // list.
            if (actName.contains("TestActionBarActivity")
                || actName.contains("TimeMasterActivity")
                || actName.contains("com.google") || actName.contains("SettingsActivity")) {
              continue;
            }
            String cnName = actName;
            // The display name drops the package prefix. For example,
            // "cn.ralvitor.ecalendar.GuideActivity" becomes "GuideActivity".
            if (cnName.contains("cn.ralvitor.ecalendar.")) {
              cnName = cnName.replace("cn.ralvitor.ecalendar.", "");
            }
            Intent intent = new Intent();
            // The explicit component makes each item launch exactly that activity class.
            intent.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
            activityItems.add(new ActivityItem(this, cnName, intent));
          }
        }
      }
    }
    return activityItems;
  }

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    listView = new ListView(this);
    adapter = new ActivityListAdapter(this, loadActivities());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ActivityItemClickListener(this));
    // Example: 12 kept activities give the title "12 Activities".
    setTitle(adapter.getCount() + " Activities");
    setContentView(listView);
  }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // The action bar's home button finishes this screen; every other item goes to the base class.
    case android.R.id.home:
      finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
	}
}
