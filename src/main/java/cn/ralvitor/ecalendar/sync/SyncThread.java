package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.manager.FileUploader;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Posts the profile fields changed on PersonalCenterActivity (a new avatar is uploaded first),
 * then tells the handler MSG_SAVED or MSG_SAVE_FAIL.
 */
final class SyncThread extends Thread {
	private final PersonalCenterActivity activity;

	SyncThread(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserInfo info = activity.userInfo;
		Hashtable<String, String> fields = new Hashtable<String, String>();
		boolean avatarSaved = true;
		if (info.avatarChanged && activity.photoFile != null) {
			avatarSaved = false;
			JSONObject result = new FileUploader(activity).upload(activity.photoFile.getPath(), 0);
			if (result != null && "1000".equals(result.optString("status"))) {
				fields.put("avatar", result.optString("url"));
				avatarSaved = true;
			}
		}
		if (info.nickNameChanged) {
			fields.put("nk_name", info.nickName);
		}
		if (info.noteChanged) {
			fields.put("sign", info.note);
		}
		if (info.phoneChanged) {
			fields.put("mobile_phone", info.phone);
		}
		if (info.accountChanged) {
			fields.put("email", info.account);
		}
		fields.put("sex", String.valueOf(info.gender));
		if (!TextUtils.isEmpty(info.birthday)) {
			fields.put("birth", info.birthday);
		}
		boolean ok = AccountHelper.getInstance(activity).updateFields(fields);
		if (ok) {
			AccountPrefs.getInstance(activity).setCalendarType(info.birthdayType);
			info.hasChanges = !avatarSaved;
			info.avatarChanged = !avatarSaved;
			info.nickNameChanged = info.noteChanged = info.phoneChanged = info.accountChanged = false;
		}
		activity.uiHandler.sendEmptyMessage(ok && avatarSaved ? PersonalCenterHandler.MSG_SAVED : PersonalCenterHandler.MSG_SAVE_FAIL);
	}
}
