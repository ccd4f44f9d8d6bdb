/*
 * Connects the loading of the remark list to the host screen. Each callback copies the total from
 * remarkList.data and notifies the adapter where the list changed. The outcomes refresh, load
 * error, empty result and refresh error also hide the loading indicator. Status 2001 on either
 * error path means the owner deleted the task and clears it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.gson.RemarkListDateSource;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.network.callback.RemarkListListener;
import im.ecloud.ecalendar.R;

final class RemarkListCallback
implements RemarkListListener {
    final TaskDetailAndEditActivity host;

    RemarkListCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onRefresh() {
        // The total is copied before notifying the adapter, and isCache is set to false once
        // server data has arrived.
        this.host.remarkTotal = this.host.remarkList.data.total;
        this.host.remarkList.isCache = false;
        this.host.adapter.notifyDataSetChanged();
        // With 5 or more remarks, the footer gets a fixed height of remarkListHeight dp converted
        // to pixels.
        if (this.host.remarkList.data.list.size() >= 5) {
            this.host.footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalendarUtils.dipToPx(this.host.appContext, (float)TaskDetailAndEditActivity.footerHeightWithItems)));
        }
        this.host.hideLoading();
    }

    @Override
    public final void onLoadError(Object object) {
        // A RemarkListDateSource with any status other than 2001 gets no toast, only the hidden
        // loading indicator. Any other object gets the network-error toast.
        if (object instanceof RemarkListDateSource) {
            if (((RemarkListDateSource)object).status == 2001) {
                CalendarUtils.showToast(this.host.appContext, R.string.task_deleted_by_owner);
                TaskDetailAndEditActivity.clearDeletedTask(this.host);
            }
        } else {
            CalendarUtils.showToast(this.host.appContext, R.string.network_error_retry);
        }
        this.host.hideLoading();
    }

    @Override
    public final void onEmptyResult(Object object) {
        // An empty result sets the total to zero and deletes the locally stored remarks for this
        // task's sid.
        this.host.remarkTotal = 0;
        this.host.remarkList.isCache = false;
        this.host.adapter.notifyDataSetChanged();
        EventDbHelper.getInstance(this.host.appContext);
        EventDbHelper.deleteRemarks(this.host.task.sid);
        this.host.hideLoading();
    }

    @Override
    public final void onLoadCache() {
        // Cached data only redraws the list. The total and the loading indicator stay as they are.
        this.host.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefreshError(Object object) {
        if (object instanceof RespStatusResultBean) {
            // Handles 2001 as onLoadError does, but other server statuses get their own toast
            // here.
            if (((RespStatusResultBean)object).status == 2001) {
                CalendarUtils.showToast(this.host.appContext, R.string.task_deleted_by_owner);
                TaskDetailAndEditActivity.clearDeletedTask(this.host);
            } else {
                CalendarUtils.showToast(this.host.appContext, R.string.remark_load_failed);
            }
        } else {
            CalendarUtils.showToast(this.host.appContext, R.string.network_error_retry);
        }
        this.host.hideLoading();
    }

    @Override
    public final void onNotifyChanged() {
        // Takes the latest total along with the redraw, without touching isCache or the loading
        // indicator.
        this.host.remarkTotal = this.host.remarkList.data.total;
        this.host.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onTotalUpdated() {
        // Updates only the total. The list is not redrawn here.
        this.host.remarkTotal = this.host.remarkList.data.total;
    }
}
