package cn.ralvitor.ecalendar.tools.task.view;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.listener.ActiveDetailListener;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;

import org.json.JSONArray;
import im.ecloud.ecalendar.R;

/**
 * The server's detail of a shared task for a TaskDetailView: merged into the task, shown, and
 * the remarks reloaded; a task stored here for the first time is loaded by the screen as a held
 * one is (onSyncFinished). Status 2001 (the task is gone) closes the screen.
 */
final class DetailLoadCallback implements ActiveDetailListener {
    final TaskDetailView view;

    DetailLoadCallback(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(ActiveDetailResponseBean response) {
        boolean held = view.task.id > 0;
        ScheduleUtils.applyActiveDetail(view.context, response, view.task);
        try {
            view.contactsJson = new JSONArray(view.task.members.toString());
        } catch (Exception e) {
            // keep the previous members when the JSON is invalid
        }
        view.refreshViews();
        if (view.loadingView != null) {
            view.loadingView.setVisibility(View.GONE);
        }
        if (view.listener != null) {
            if (held) {
                view.listener.onRefreshRequested();
            } else {
                view.listener.onSyncFinished();
            }
        }
    }

    @Override
    public final void onFailure(ActiveDetailResponseBean response) {
        if (view.loadingView != null) {
            view.loadingView.setVisibility(View.GONE);
        }
        if (response != null && response.status == 2001) {
            CalendarUtils.showToast(view.context, R.string.task_deleted_by_owner);
            view.activity.finish();
        } else {
            CalendarUtils.showToast(view.context, R.string.network_error_retry);
        }
    }
}
