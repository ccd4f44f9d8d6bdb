/*
 * Handles taps in the task screen's more menu. Position 0 shares the task. Position 1 opens
 * AddBirthdayActivity for birthday entries (lineType 2, subCatId 1003). Every other position below
 * moreMenuItems.length, and position 1 for any other entry, goes to the delete flow in
 * showOptionsDialog. Sharing chooses between the share dialog, a phone-binding screen and fetching
 * an invite link. The link is fetched either directly or after triggering a sync whose completion
 * a registered receiver catches. A single delete dialog is cached on the host and set up again on
 * each use.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import im.ecloud.ecalendar.R;

final class MoreMenuItemClickListener
implements AdapterView.OnItemClickListener {
    final TaskDetailAndEditActivity host;

    MoreMenuItemClickListener(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    /**
     * Entries from the system calendar are deleted at once, without a confirmation. All other
     * entries go through the cached dialog.
     */
    private void showOptionsDialog() {
        // The more menu (ListPopup) closes itself after the click.
        if (this.host.isSystemCalendar) {
            MLog.d("\u7cfb\u7edf\u65e5\u7a0b");
            TaskDetailAndEditActivity.deleteCurrentTask(this.host);
        } else {
            if (this.host.deleteDialog == null) {
                this.host.deleteDialog = new MessageDialog(this.host.activity);
            }
            // Title, message and both buttons are set again on every call. Without this, the leave
            // text and listener from an earlier non-owner call would remain on the reused dialog.
            this.host.deleteDialog.setTitle(R.string.task_dialog_notice);
            this.host.deleteDialog.setMessage(R.string.task_delete_confirm);
            this.host.deleteDialog.setNegativeButton(R.string.delete_dialog_cancel, new DeleteNegativeClickListener(this));
            this.host.deleteDialog.setPositiveButton(R.string.task_menu_delete, new DeleteConfirmClickListener(this));
            // An owner with at least one participant sees the shared-delete message. A non-owner
            // sees the leave message, and DeleteCancelClickListener replaces the positive listener
            // set just above.
            if (this.host.task.isOwner(this.host.appContext)) {
                if (this.host.contacts.size() > 0) {
                    this.host.deleteDialog.setMessage(R.string.task_delete_shared_confirm);
                    MLog.d("有参与者的日程");
                } else {
                    MLog.d("\u6ca1\u6709\u53c2\u4e0e\u8005\u7684\u65e5\u7a0b");
                }
            } else {
                MLog.d("参与者删除日程");
                this.host.deleteDialog.setMessage(R.string.task_leave_confirm);
                this.host.deleteDialog.setPositiveButton(R.string.task_menu_leave, new DeleteCancelClickListener(this));
            }
            this.host.deleteDialog.show();
        }
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // A position at or beyond moreMenuItems.length is ignored.
        if (position < this.host.moreMenuItems.length) {
            switch (position) {
                default: {
                    this.showOptionsDialog();
                    break;
                }
                case 1: {
                    if (this.host.task.lineType == 2 && this.host.task.subCatId == 1003) {
                        Intent intent = new Intent(this.host.activity, AddBirthdayActivity.class);
                        intent.putExtra("catid", this.host.task.id);
                        // Request code 333 identifies the result that comes back from
                        // AddBirthdayActivity in the host's activity-result handling.
                        this.host.activity.startActivityForResult(intent, 333);
                        break;
                    }
                    this.showOptionsDialog();
                    break;
                }
                case 0: {
                    // In local mode, system calendar entries get the delete dialog instead
                    // of sharing.
                    if (!ApplicationManager.isLocalMode || !this.host.isSystemCalendar) {
                        // The share path continues if the app is in local mode, the user is not
                        // logged in, or the bind state is non-zero. A logged-in user outside local
                        // mode with bind state 0 is sent to PhoneFirstActivity with "TypeBind"
                        // instead.
                        if (ApplicationManager.isLocalMode || !AccountHelper.isLoggedIn(this.host.appContext) || AccountPrefs.getInstance(this.host.appContext).getPhoneBindState() != 0) {
                            // Only a logged-in user sharing an entry with lineType 8 and subCatId
                            // 8001 needs an invite link. Every other entry opens the share dialog
                            // directly.
                            if (AccountHelper.isLoggedIn(this.host.appContext) && this.host.task.lineType == 8 && this.host.task.subCatId == 8001) {
                                // A non-empty shareUrl from an earlier request is reused, so the
                                // network is not called again.
                                if (TextUtils.isEmpty(this.host.shareUrl)) {
                                    if (TextUtils.isEmpty(this.host.task.sid)) {
                                        // An empty sid is filled from getEventTitleById, using the
                                        // numeric id as a string.
                                        this.host.task.sid = ScheduleUtils.getEventTitleById(this.host.activity, "" + this.host.task.id);
                                    }
                                    // InputCallback dismisses this dialog once the link request
                                    // answers.
                                    this.host.syncingDialog.show();
                                    // If the remote copy can be changed, the link is requested
                                    // now. Otherwise a receiver for the two sync-complete actions
                                    // is registered and a sync is triggered, and that receiver
                                    // continues the flow.
                                    if (ScheduleUtils.canModifyRemote(this.host.appContext, this.host.task)) {
                                        MLog.d("\u65e0\u9080\u8bf7\u94fe\u63a5\uff0c\u5df2\u7ecf\u540c\u6b65");
                                        this.host.taskRequester.requestShareLink(this.host.task.sid, this.host.task.getOwnerUid(this.host.appContext));
                                    } else {
                                        // The receiver is stored on the host and created only
                                        // once, so repeated taps do not register it twice.
                                        if (this.host.syncReceiver == null) {
                                            this.host.syncReceiver = new TaskDetailAndEditShareReceiver(this.host);
                                            IntentFilter intentFilter = new IntentFilter();
                                            intentFilter.addAction("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                                            intentFilter.addAction("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
                                            this.host.registerReceiver(this.host.syncReceiver, intentFilter);
                                        }
                                        // The sync broadcast is sent on every such tap, even when
                                        // the receiver already existed.
                                        this.host.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
                                    }
                                } else {
                                    MLog.d("有邀请链接");
                                    TaskDetailAndEditActivity.showShareDialog(this.host);
                                }
                            } else {
                                MLog.d("\u672a\u767b\u5f55\u6216\u8005\u4e0d\u662f\u65e5\u7a0b\u7684\u5206\u4eab");
                                TaskDetailAndEditActivity.showShareDialog(this.host);
                            }
                        } else {
                            PhoneFirstActivity.launch(this.host.activity, "", "", "TypeBind");
                        }
                    } else {
                        this.showOptionsDialog();
                    }
                    break;
                }
            }
        }
    }
}
