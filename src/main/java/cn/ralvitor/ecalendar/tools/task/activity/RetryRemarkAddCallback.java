/*
 * Handles the reply to an add_remark request that RetryFailedRecordsTask sent again. Statuses 1000
 * and 2001 both delete the failed record recordId. Unlike RetryQuitCallback, a 1005 reply is not
 * accepted here.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.eloader.LoaderError;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

final class RetryRemarkAddCallback extends RequestCallback {

    private final RetryFailedRecordsTask task;
    private final int recordId;

    RetryRemarkAddCallback(final RetryFailedRecordsTask task, final int recordId) {
        this.task = task;
        this.recordId = recordId;
    }

    @Override
    public final void onSuccess(final RespStatusResultBean result) {
        final SendRemarkRespBean sendRemarkRespBean = (SendRemarkRespBean) result;
        if (sendRemarkRespBean.status == 1000) {
            EventDbHelper.getInstance(task.context);
            EventDbHelper.deleteFailedRecord(this.recordId);
            MLog.d("retry REMARK_ADD suc");
        } else if (sendRemarkRespBean.status == 2001) {
            EventDbHelper.getInstance(task.context);
            EventDbHelper.deleteFailedRecord(this.recordId);
            MLog.d("retry REMARK_ADD 2001 equal suc");
        } else {
            // Every status other than 1000 or 2001 keeps the row and sets the account's
            // has-failed-record flag.
            MLog.d("retry REMARK_ADD fail");
            AccountPrefs.getInstance(task.context).setHasFailedRecord(true);
        }
    }

    @Override
    public final void onPreSuccess(final RespStatusResultBean result) {
    }

    @Override
    public final void onFail(final LoaderError error) {
        // onFail does the same two things as a rejected status and writes the same log text.
        // Afterwards a rejected reply cannot be told apart from a failed request.
        MLog.d("retry REMARK_ADD fail");
        AccountPrefs.getInstance(task.context).setHasFailedRecord(true);
    }
}
