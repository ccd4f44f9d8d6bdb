package cn.ralvitor.ecalendar.sync;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.AvatarLoader;

/**
 * Loads the saved avatar URL into ManagerLoginUserActivity.avatarBitmap; the handler shows it.
 */
final class LoadAvatarThread extends Thread {
	private final ManagerLoginUserActivity activity;
	private final String url;

	LoadAvatarThread(ManagerLoginUserActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		Bitmap bitmap = new AvatarLoader().loadBitmap(url, 0);
		if (bitmap != null) {
			activity.avatarBitmap = bitmap;
			activity.handler.sendEmptyMessage(MessageHandler.MSG_AVATAR);
		}
	}
}
