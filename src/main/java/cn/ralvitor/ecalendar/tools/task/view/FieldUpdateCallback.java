package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.net.listener.SharePropertyListener;

import java.util.HashMap;

/**
 * Results of sending changed fields of a shared task from a TaskDetailView. While a request is
 * out, hasInflightRequest is set; a successful update reloads the task detail.
 */
final class FieldUpdateCallback implements SharePropertyListener {
    final TaskDetailView view;

    FieldUpdateCallback(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onStart() {
        view.hasInflightRequest = true;
    }

    @Override
    public final void onPropertiesLoaded(HashMap<String, String> fields, boolean changed) {
        // fields not sent yet stay queued for the next request
        for (String key : fields.keySet()) {
            if (!view.modifyData.containsKey(key)) {
                view.modifyData.put(key, fields.get(key));
            }
        }
    }

    @Override
    public final void onPropertyResult(RespStatusResultBean result, boolean changed) {
        if (result == null || result.status != 1000) {
            MLog.d("update fields failed");
        }
    }

    @Override
    public final void onDetailUpdated(boolean success) {
        view.hasInflightRequest = false;
        if (success && !view.activity.isFinishing()) {
            view.presenter.requestDetail(view.task.sid);
        }
    }
}
