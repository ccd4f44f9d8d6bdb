package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.callback.InputListener;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;

/**
 * Receives the outcome of a share link request. The link is always stored in shareImage. Only
 * while the sync dialog is showing does it close that dialog and open the share popup. The popup
 * title joins the user's display name, task_about_me and the task title cut to fit. The popup is
 * created once and then reused.
 */
final class ShareLinkCallback implements InputListener {
	final TaskDetailNewVisionActivity activity;

	ShareLinkCallback(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onShareLinkReady(String link) {
		activity.shareImage = link;
		if (activity.syncDialog.isShowing()) {
			activity.syncDialog.dismiss();
			// Measures the title's fixed parts, so the task title gets only what remains of
			// SHARE_TEXT_MAX_LENGTH. For example, a limit of 40 with fixed parts of 12 leaves 28
			// for the title.
			int totalLen = CalendarUtils
					.getTextLength(LocaleUtils.getDisplayName(AccountPrefs.getInstance(activity.appContext).getNickName(), AccountPrefs.getInstance(activity.appContext).getAccountName()) + activity.appContext.getString(R.string.task_about_me) + "「 」");
			String title = CalendarUtils.cutText(activity.taskBean.title, StoragePaths.SHARE_TEXT_MAX_LENGTH - totalLen);
			if (activity.shareDialog == null) {
				activity.shareDialog = new SharePopWindow(activity.activity);
			}
			activity.shareDialog.setShareTitle(LocaleUtils.getDisplayName(AccountPrefs.getInstance(activity.appContext).getNickName(), AccountPrefs.getInstance(activity.appContext).getAccountName()) + activity.appContext.getString(R.string.task_about_me) + "「 "
					+ title + "」");
			activity.shareDialog.setShareContent(activity.taskBean.sid, ScheduleUtils.buildShareText(activity.appContext, activity.taskBean, activity.shareImage), activity.shareImage);
			activity.shareDialog.show();
		}
	}

	@Override
	public final void onShareLinkError() {
		// No toast is shown if the dialog is already gone, so a failure that nobody is waiting for
		// stays silent.
		if (activity.syncDialog.isShowing()) {
			activity.syncDialog.dismiss();
			CalendarUtils.showToast(activity.appContext, R.string.task_share_link_failed);
		}
	}
}
