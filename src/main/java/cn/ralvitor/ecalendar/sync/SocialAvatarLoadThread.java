package cn.ralvitor.ecalendar.sync;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.AvatarLoader;

/**
 * Loads the Facebook or Google picture (ManagerLoginUserActivity.avatarUrl) into avatarBitmap;
 * the handler shows it.
 */
final class SocialAvatarLoadThread extends Thread {
	private final ManagerLoginUserActivity activity;

	SocialAvatarLoadThread(ManagerLoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = new AvatarLoader().loadBitmap(activity.avatarUrl, 0);
		if (bitmap != null) {
			activity.avatarBitmap = bitmap;
			activity.handler.sendEmptyMessage(MessageHandler.MSG_AVATAR);
		}
	}
}
