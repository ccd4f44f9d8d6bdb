/*
 * Drives paging and two scroll effects on the task detail list. When scrolling stops at the last
 * row, it asks remarkListLoader for remarks. While the top item is visible, it fades the priority
 * arrow in or out as the content text scrolls away, and it moves the title view's top margin with
 * the scroll. The arrow and the title each carry a Boolean tag, and a change is skipped while that
 * tag reads true.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class TaskDetailScrollListener implements AbsListView.OnScrollListener {
    final TaskDetailAndEditActivity activity;

    TaskDetailScrollListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more remarks once the list comes to rest at its last item
        if (!this.activity.isSystemCalendar && ScheduleUtils.isSyncedEvent(this.activity.task) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.activity.remarkList.data.list.size() > 0) {
            // The outer check also needs a non-empty remark
            // list and a special, non-system event.
            if (this.activity.expandableList.getLastVisiblePosition() == this.activity.expandableList.getCount() - 1) {
                // A cached list reloads from timestamp 0 with the flag true. Otherwise next == 1
                // requests more after data.timestamp with the flag false, and any other next value
                // loads nothing.
                if (this.activity.remarkList.isCache) {
                    this.activity.remarkListLoader.loadRemarks(this.activity.task.sid, this.activity.task.getOwnerUid(this.activity.appContext), 0L, true);
                } else if (this.activity.remarkList.data.next == 1) {
                    this.activity.remarkListLoader.loadRemarks(this.activity.task.sid, this.activity.task.getOwnerUid(this.activity.appContext), this.activity.remarkList.data.timestamp, false);
                }

            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no row laid out there is nothing to measure, so the pass is skipped.
        View firstChild = this.activity.expandableList.getChildAt(0);
        if (firstChild != null) {
            int firstPosition = this.activity.expandableList.getFirstVisiblePosition();
            if (firstVisibleItem == 0) {
                // Example: with first position 0 and a first child whose top sits at -120 px, the
                // offset is 120.
                int scrollOffset = -firstChild.getTop() + firstChild.getHeight() * firstPosition;
                this.activity.scrollOffset = scrollOffset;
                // This is the bottom edge of the content text in its parent's coordinates; 0 or
                // less goes to the log branch below.
                int contentBottom = (int) (this.activity.contentView.getY() + this.activity.contentView.getHeight());
                // isTitleChanged is true while the keyboard is open (KeyboardLayoutListener stores
                // that state). In that case both effects are skipped and only the log line runs.
                if (contentBottom > 0 && !this.activity.isTitleChanged) {
                    boolean showStatus;
                    // Line types 2 and 5 never get the arrow effect.
                    switch (this.activity.task.lineType) {
                        case 2:
                            showStatus = false;
                            break;
                        case 5:
                            showStatus = false;
                            break;
                        default:
                            showStatus = true;
                            break;
                    }

                    if (showStatus && !this.activity.isSystemCalendar && (this.activity.task.lineType != 2 || this.activity.task.subType != 1003)) {
                        // Example: if the threshold works out to 40 px, a content bottom of 300
                        // and an offset of 270 give a distance of 30. A visible arrow is then
                        // hidden and fadeOutAnimator starts. A distance of exactly 40 changes
                        // nothing.
                        int distance = contentBottom - scrollOffset;
                        int threshold = CalendarUtils.dipToPx(this.activity.appContext, 20.0F);
                        boolean animating = false;

                        try {
                            // A missing or non-Boolean tag throws, the exception is caught, and
                            // animating stays false.
                            animating = (Boolean) this.activity.priorityArrowView.getTag();
                        } catch (Exception e) {
                        }

                        if (!animating) {
                            if (distance < threshold && this.activity.priorityArrowView.getVisibility() == View.VISIBLE) {
                                // Visibility is switched before the animator starts, so the next
                                // scroll event's visibility checks already see the new state.
                                this.activity.priorityArrowView.setVisibility(View.GONE);
                                this.activity.fadeOutAnimator.start();
                                MLog.i("rl_current_status hide");
                            } else if (distance > threshold && this.activity.priorityArrowView.getVisibility() == View.GONE) {
                                this.activity.priorityArrowView.setVisibility(View.VISIBLE);
                                this.activity.fadeInAnimator.start();
                                MLog.i("rl_current_status show");
                            }
                        }
                    }

                    boolean titleAnimating = false;

                    try {
                        titleAnimating = (Boolean) this.activity.titleView.getTag();
                    } catch (Exception e) {
                    }

                    if (!titleAnimating) {
                        // Example: a 96 px title bar plus 20 px extra with a 50 px offset gives a
                        // 66 px top margin; from an offset of 116 px on, the margin is 0.
                        int topMargin = this.activity.appContext.getResources().getDimensionPixelSize(R.dimen.app_title_bar_height) + this.activity.appContext
                                .getResources().getDimensionPixelSize(R.dimen.detail_content_text_extra) - scrollOffset;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.titleView.getLayoutParams();
                        if (topMargin > 0) {
                            // Both branches keep 50 dp horizontal margins and a zero bottom
                            // margin.
                            layoutParams.setMargins(CalendarUtils.dipToPx(this.activity.appContext, 50.0F), topMargin, CalendarUtils.dipToPx(this.activity.appContext, 50.0F), 0);
                            this.activity.titleView.setLayoutParams(layoutParams);
                        } else {
                            layoutParams.setMargins(CalendarUtils.dipToPx(this.activity.appContext, 50.0F), 0, CalendarUtils.dipToPx(this.activity.appContext, 50.0F), 0);
                            this.activity.titleView.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    MLog.d("etContent  高度测量有误" + contentBottom);
                }

            }
        }
    }
}
