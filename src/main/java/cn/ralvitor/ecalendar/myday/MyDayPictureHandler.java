package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/** Shows the loaded pictures (message 1, paths in obj) in MyDayPictureActivity's grid. */
final class MyDayPictureHandler extends Handler {
	final MyDayPictureActivity activity;

	MyDayPictureHandler(MyDayPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			ArrayList<String> paths = (ArrayList<String>) msg.obj;
			activity.pictures.clear();
			activity.pictures.addAll(paths);
			activity.pictureNames = paths.toArray(new String[paths.size()]);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
