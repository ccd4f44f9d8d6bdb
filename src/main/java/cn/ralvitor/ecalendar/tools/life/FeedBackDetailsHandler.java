/*
 * Applies on the activity the results that the load threads and dialogs post, and chains further
 * work. Code 1 starts the first comment page, which arrives later as code 3. A successful send and
 * a reply removal both post code 5, which marks the screen changed and publishes the post id and
 * comment count through eventModel. Codes 7 and 9 close the screen.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

/**
 * Applies results that the load threads post. Codes: 1 detail loaded (shown, then its comments load), 2 send result in arg1, 3
 * first comment page, 4 later page, 5 notify change, 6 toast text in obj, 7 post deleted, 8 reply
 * at arg1 removed, 9 post gone.
 */
final class FeedBackDetailsHandler extends Handler{
    final FeedBackDetailsActivity activity;

    FeedBackDetailsHandler(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // A post found deleted while loading shows a toast and closes the screen.
        case 9:
            CalendarUtils.showToast(activity.context, R.string.feedback_deleted);
            activity.finishWithCleanup();
            return;
        case 1:
            // Stops the pull-to-refresh spinner when the reload was started by a pull.
            if (activity.pullRefreshLayout.isRefreshing()) {
                activity.pullRefreshLayout.collapse();
            }
            activity.resetLoading();
            FeedBackDetailsActivity.showDetail(activity);
            // Comments are always requested after the detail is shown, starting at page 1.
            activity.loadComments(activity, activity.topicId, 1);
            return;
        case 2:
            activity.loadingView.setVisibility(View.GONE);
            // On 1000, the input is cleared and lastContent is reset so the next send is a
            // top-level comment; the keyboard is hidden and page 1 is reloaded, replacing the list
            // through code 3.
            if (msg.arg1 == 1000) {
                CalendarUtils.showToast(activity.context,
                        activity.getString(R.string.send_success));
                activity.handler.sendEmptyMessage(5);
                activity.inputEdit.setText("");
                activity.lastContent = "";
                activity.inputEdit.setHint(activity.hintText);
                ((InputMethodManager) ApplicationManager.appContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
                activity.loadComments(activity.context, activity.topicId, 1);
                return;
            }
            String msgstr;
            // Known failure codes get specific messages; any other code, including 0, gets the
            // generic submit-failed text.
            switch (msg.arg1) {
            case 4000:
                msgstr = activity.context.getString(R.string.feedback_check);
                break;
            case 4001:
                msgstr = activity.context.getString(R.string.feedback_empty_hint);
                break;
            case 4002:
                msgstr = activity.context.getString(R.string.feedback_member_off);
                break;
            case 4010:
                msgstr = activity.context.getString(R.string.feedback_deleted);
                break;
            case 4011:
                msgstr = activity.context.getString(R.string.str_delete_failed);
                break;
            default:
                msgstr = activity.context.getString(R.string.stamp_submit_failed);
                break;
            }
            CalendarUtils.showToast(activity.context, msgstr);
            return;
        case 3:
            try {
                // A first page replaces the whole list, so a reload after sending does not
                // duplicate rows.
                activity.replyList.clear();
                activity.replyList
                        .addAll((ArrayList<FeedBackComment>) msg.obj);
                activity.adapter.notifyDataSetChanged();
                // The footer is added at most once, and only while more pages remain; later it is
                // only shown or hidden. With page 1 of 3 it is added and visible; with page 3 of 3
                // it is invisible.
                if (activity.pageIndex < activity.pageCount
                        && activity.listView.getFooterViewsCount() <= 0) {
                    activity.listView.addFooterView(activity.bottomLoadingView);
                }
                activity.bottomLoadingView.setVisibility(activity.pageIndex >= activity.pageCount ? View.INVISIBLE
                        : View.VISIBLE);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        case 4:
            try {
                // Later pages append, and the footer hides once pageIndex reaches pageCount.
                activity.replyList
                        .addAll((ArrayList<FeedBackComment>) msg.obj);
                activity.adapter.notifyDataSetChanged();
                activity.bottomLoadingView.setVisibility(activity.pageIndex < activity.pageCount ? View.VISIBLE
                        : View.INVISIBLE);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        case 5:
            // Publishes a type 1 event with the post id and the detail's current comment count.
            FeedBackDetailsActivity.markChanged(activity);
            activity.eventModel.type = 1;
            activity.eventModel.postId = activity.detail.id;
            activity.eventModel.commentCount = activity.detail.commentCount;
            activity.notifyEventChanged();
            return;
        case 6:
            try {
                CalendarUtils.showToast(activity.context, (String) msg.obj);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        case 7:
            // A deleted post publishes a type 2 event, returns result 1984 to the caller, and
            // closes the screen.
            activity.eventModel.type = 2;
            activity.eventModel.postId = activity.detail.id;
            CalendarUtils.showToast(activity.context, R.string.str_delete_success);
            activity.notifyEventChanged();
            activity.setResult(1984);
            activity.finishWithCleanup();
            return;
        case 8:
            // arg1 is an int, so remove(int) removes by index, not by value; the index must still
            // match the list when this message runs.
            activity.replyList.remove(msg.arg1);
            activity.adapter.notifyDataSetChanged();
            CalendarUtils.showToast(activity.context, R.string.str_delete_success);
            activity.handler.sendEmptyMessage(5);
            return;
        default:
            return;
        }
    }
}
