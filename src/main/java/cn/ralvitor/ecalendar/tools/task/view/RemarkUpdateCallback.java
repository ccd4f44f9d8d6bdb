package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestCallback;

import cn.ralvitor.eloader.LoaderError;

/**
 * The reply to a participant's own settings (remark update) of a shared task: on success the
 * task detail is read again; a failure keeps the change to be sent on the next save.
 */
final class RemarkUpdateCallback extends RequestCallback {
    final TaskDetailView view;

    RemarkUpdateCallback(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(RespStatusResultBean result) {
        if (result != null && result.status == 1000) {
            view.presenter.requestDetail(view.task.sid);
            if (view.listener != null) {
                view.listener.onSyncFinished();
            }
        } else {
            MLog.e("remark update fail=>" + result);
        }
    }

    @Override
    public final void onPreSuccess(RespStatusResultBean result) {
    }

    @Override
    public final void onFail(LoaderError error) {
        MLog.e("remark update fail");
    }
}
