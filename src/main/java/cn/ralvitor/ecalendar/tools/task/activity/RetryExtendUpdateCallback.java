/*
 * Handles the reply to an extend_update request that RetryFailedRecordsTask sent again. It uses
 * the task only for its context and recordId to find the stored row. Status 1000 deletes that
 * failed record. Any other status, or a failed request, keeps the row and sets the account's
 * has-failed-record flag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.eloader.LoaderError;
import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

final class RetryExtendUpdateCallback extends RequestCallback {

    private final RetryFailedRecordsTask task;
    private final int recordId;

    RetryExtendUpdateCallback(final RetryFailedRecordsTask task, final int recordId) {
        this.task = task;
        this.recordId = recordId;
    }

    @Override
    public final void onSuccess(final RespStatusResultBean result) {
        final ExtendUpdateResultBean extendUpdateResultBean = (ExtendUpdateResultBean) result;
        if (extendUpdateResultBean.status == 1000) {
            // getInstance is called first and its result is not used. The static
            // deleteFailedRecord then removes the row, the same order the task uses before
            // getFailedRecords.
            EventDbHelper.getInstance(task.context);
            EventDbHelper.deleteFailedRecord(this.recordId);
            MLog.d("retry extend_update suc");
        } else {
            AccountPrefs.getInstance(task.context).setHasFailedRecord(true);
            MLog.e("retry extend_update fail=>" + extendUpdateResultBean);
        }
    }

    @Override
    public final void onPreSuccess(final RespStatusResultBean result) {
    }

    @Override
    public final void onFail(final LoaderError error) {
        // A failed request never deletes the row.
        AccountPrefs.getInstance(task.context).setHasFailedRecord(true);
        MLog.e("retry extend_update fail");
    }
}
