/*
 * Receives the server's reply to a quit that RetryFailedRecordsTask sent again. It uses the task
 * only for its context and recordId to find the stored row. Any other status keeps the row and
 * sets the account's has-failed-record flag, and so does a failed request.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.eloader.LoaderError;
import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

/**
 * Handles the reply to a retried quit. The row recordId is deleted only for status 1000, 2001 or a duplicate-token 1005.
 */
final class RetryQuitCallback extends RequestCallback {

    private final RetryFailedRecordsTask task;
    private final int recordId;

    RetryQuitCallback(final RetryFailedRecordsTask task, final int recordId) {
        this.task = task;
        this.recordId = recordId;
    }

    @Override
    public final void onSuccess(final RespStatusResultBean result) {
        final InviteRespBean inviteRespBean = (InviteRespBean) result;
        if (inviteRespBean.status == 1000) {
            EventDbHelper.getInstance(task.context);
            EventDbHelper.deleteFailedRecord(this.recordId);
            MLog.e("retry quit suc");
        } else if (inviteRespBean.status == 1005 && "uniToken repeat".equals(inviteRespBean.desc)) {
            EventDbHelper.getInstance(task.context);
            EventDbHelper.deleteFailedRecord(this.recordId);
            MLog.e("收到重复发送的返回码，retry quit suc");
        } else if (inviteRespBean.status == 2001) {
            EventDbHelper.getInstance(task.context);
            EventDbHelper.deleteFailedRecord(this.recordId);
            MLog.e("retry quit  2001 equals suc");
        } else {
            AccountPrefs.getInstance(task.context).setHasFailedRecord(true);
            MLog.e("retry quit fail=>" + inviteRespBean);
        }
    }

    @Override
    public final void onPreSuccess(final RespStatusResultBean result) {
    }

    @Override
    public final void onFail(final LoaderError error) {
        // A failed request never deletes the row, whatever the server might have done.
        AccountPrefs.getInstance(task.context).setHasFailedRecord(true);
        MLog.e(" retry quit fail");
    }
}
