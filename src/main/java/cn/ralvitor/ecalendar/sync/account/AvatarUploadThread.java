/*
 * Uploads the photo at activity.photoPath on a worker thread and hands the result back through the
 * activity's handler. When the server answers status 1000, the returned URL is kept on the
 * activity and AvatarUploadRunnable is posted to push it to the profile. Every other outcome sends
 * message 4 carrying a string, then message 3. That covers an empty path, a missing file, a reply
 * without status, any other status and any exception.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.FileUploader;

import java.io.File;

import org.json.JSONObject;
import im.ecloud.ecalendar.R;

final class AvatarUploadThread extends Thread{	
	final PersonalInfoActivity activity;
	AvatarUploadThread(PersonalInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		super.run();
		
		// Sent before any check, so the activity receives message 1 even when the upload is
		// skipped.
		activity.handler.sendEmptyMessage(1);
		
		try {
			if (!TextUtils.isEmpty(activity.photoPath)) {
				activity.photoFile = new File(activity.photoPath);
				
				if (activity.photoFile.exists()) {
					
					FileUploader uploader = new FileUploader(activity.context);
					
					JSONObject result = uploader.upload(activity.photoPath, 0);
					
					if (result.has("status")) {
						// The status is compared as text: only "1000" takes the success branch,
						// and any other value is handled as a failure.
						String status = result.getString("status");
						if (status.equals("1000")) {
							// The url is stored once the profile takes it (AvatarUploadListener).
							activity.avatarUrl = result.optString("url", "");
							activity.handler.post(new AvatarUploadRunnable(this));
						} else {
							Message messageFailure = activity.handler.obtainMessage(4);
							messageFailure.obj = activity.getResources().getString(R.string.avatar_uploaded);
							activity.handler.sendMessage(messageFailure);
							activity.handler.sendEmptyMessage(3);
						}
					} else {
						Message messageFailure = activity.handler.obtainMessage(4);
						messageFailure.obj = activity.getResources().getString(R.string.avatar_uploaded);
						activity.handler.sendMessage(messageFailure);
						activity.handler.sendEmptyMessage(3);
					}
				} else {
					Message messageSuccess = activity.handler.obtainMessage(4);
					messageSuccess.obj = activity.getResources().getString(R.string.avatar_uploaded);
					activity.handler.sendMessage(messageSuccess);
					activity.handler.sendEmptyMessage(3);
				}
			} else {

				Message messageSuccess = activity.handler.obtainMessage(4);
				messageSuccess.obj = activity.getResources().getString(R.string.avatar_uploaded);
				activity.handler.sendMessage(messageSuccess);
				activity.handler.sendEmptyMessage(3);
			}

		} catch (Exception e) {
			// Any exception from the upload or JSON parsing lands here, including one from a null
			// result, and is reported with the same message 4 then message 3 as the other
			// failures.
			Message messageSuccess = activity.handler.obtainMessage(4);
			messageSuccess.obj = activity.getResources().getString(R.string.avatar_uploaded);
			activity.handler.sendMessage(messageSuccess);
			activity.handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
