package cn.ralvitor.ecalendar.settings;

import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the apps ChooseAppActivity loaded, by name.
 */
final class AppListHandler extends Handler {
	static final int LOADED = 1;
	final ChooseAppActivity owner;

	AppListHandler(ChooseAppActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == LOADED) {
			owner.appList.clear();
			owner.appList.addAll((List) msg.obj);
			ArrayList<String> names = new ArrayList<String>();
			for (Object app : owner.appList) {
				names.add(String.valueOf(((ResolveInfo) app).loadLabel(owner.packageManager)));
			}
			owner.appListView.setAdapter(new ArrayAdapter<String>(owner, android.R.layout.simple_list_item_1, names));
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
		}
	}
}
