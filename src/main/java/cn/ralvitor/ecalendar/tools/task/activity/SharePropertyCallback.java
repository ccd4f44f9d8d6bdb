/*
 * Tracks an update of the task's shared properties. onStart sets isUpdating, and onDetailUpdated
 * clears it at the end whatever the outcome. Loaded properties are merged into changedFields, and
 * an entry already there is kept. Change notices go out only when a change is reported. A
 * successful detail update also requests the detail again so the screen shows the server state.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.net.listener.SharePropertyListener;

import java.util.HashMap;

final class SharePropertyCallback
implements SharePropertyListener {
    final TaskDetailAndEditActivity host;

    SharePropertyCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onStart() {
        this.host.isUpdating = true;
    }

    @Override
    public final void onPropertiesLoaded(HashMap<String, String> hashMap, boolean changed) {
        for (String key : hashMap.keySet()) {
            // A key already present in changedFields keeps its value, so a loaded value does not
            // replace it.
            if (this.host.changedFields.containsKey(key)) continue;
            this.host.changedFields.put(key, hashMap.get(key));
        }
        // No notice is sent while the activity is finishing.
        if (!this.host.activity.isFinishing()) {
            if (changed) {
                this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, true);
                return;
            }
        }
    }

    @Override
    public final void onPropertyResult(RespStatusResultBean respStatusResultBean, boolean changed) {
        // Only status 1000 counts as success. A null result or any other status is just logged.
        if (respStatusResultBean != null && respStatusResultBean.status == 1000) {
            if (changed) {
                this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, true);
            } else {
                MLog.d("未修改共有属性");
            }
        } else {
            MLog.d("\u4fee\u6539\u5c5e\u6027\u5931\u8d25");
        }
    }

    @Override
    public final void onDetailUpdated(boolean success) {
        if (!this.host.activity.isFinishing()) {
            if (success) {
                // The detail is requested again only when the screen is still open and the update
                // succeeded.
                this.host.detailLoader.requestDetail(this.host.task.sid);
                this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, true);
            }
        }
        // Cleared even when the activity is finishing or the update failed, so isUpdating never
        // stays set after this call.
        this.host.isUpdating = false;
    }
}
