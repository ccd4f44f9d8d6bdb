package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.FileUploader;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Uploads the cropped avatar (photoPath) and sets it as the profile's avatar; the handler hears
 * MSG_SAVED or MSG_SAVE_FAIL.
 */
final class AvatarUploadThread extends Thread {
	private final PersonalCenterActivity activity;
	private final Context context;

	AvatarUploadThread(PersonalCenterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		activity.isUploading = true;
		boolean ok = false;
		JSONObject result = new FileUploader(context).upload(activity.photoPath, 0);
		if (result != null && "1000".equals(result.optString("status"))) {
			Hashtable<String, String> fields = new Hashtable<String, String>();
			fields.put("avatar", result.optString("url"));
			ok = AccountHelper.getInstance(context).updateFields(fields);
		}
		activity.isUploading = false;
		activity.uiHandler.sendEmptyMessage(ok ? PersonalCenterHandler.MSG_SAVED : PersonalCenterHandler.MSG_SAVE_FAIL);
	}
}
