package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * The app tapped in ChooseAppActivity becomes the widget's default app (name, package, activity);
 * its name goes back to the caller with RESULT_OK.
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseAppActivity owner;

	AppItemClickListener(ChooseAppActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResolveInfo app = (ResolveInfo) owner.appList.get(position);
		String name = String.valueOf(app.loadLabel(owner.packageManager));
		SettingsManager.getInstance(owner.getApplicationContext()).setDefaultApp(name, app.activityInfo.packageName, app.activityInfo.name);
		owner.appSelected = true;
		owner.setResult(Activity.RESULT_OK, new Intent().putExtra("appName", name));
		owner.finish();
	}
}
