package cn.ralvitor.ecalendar.tools.mine;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.PassWordView;

/**
 * The right password was typed on AttachmentActivity's password view: the app is unlocked and
 * the attachments load.
 */
public class PasswordCallback implements PassWordView.PwdRightCallBack {
	private AttachmentActivity activity;

	public PasswordCallback(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPwdRightCallBack() {
		((ApplicationManager) activity.getApplicationContext()).isReady = false;
		activity.reload();
	}
}
