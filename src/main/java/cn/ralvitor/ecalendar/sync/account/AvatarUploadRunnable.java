/*
 * Posted to the activity's handler after an upload succeeds, so uploadAvatarUrl runs on that
 * handler's thread.
 */
package cn.ralvitor.ecalendar.sync.account;

final class AvatarUploadRunnable implements Runnable{
	
	private final AvatarUploadThread task;
	AvatarUploadRunnable(AvatarUploadThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		PersonalInfoActivity.uploadAvatarUrl(task.activity);
	}
}
