/*
 * Bottom dialog for choosing a start and end time with three pickers: a timeline for timed ranges
 * within one day, a date-and-time wheel for other timed ranges, and a date wheel for all-day
 * ranges. startMillis, endMillis and allDay are the shared state; the listener classes write them
 * as the user edits and onClick reads them on confirm. showRange opens the dialog, shows the
 * fitting picker and posts a task that builds the others hidden. The toggle label swaps between
 * timeline and wheels, and preloadDay fills dayCache in the background.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimelineEvent;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimelinePickerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class TimeRangeDialog extends Dialog implements View.OnClickListener {

	/**
	 * The timeline picker, event loader, runOnUiThread and error string use the activity; the
	 * wheel pickers and label texts use the application context.
	 */
	final Activity activity;
	private final Context context;
	private final Resources resources;
    /**
     * Gets the chosen range on confirm; when null, confirm only dismisses.
     */
    public TimePickerListener callback;

	private final View rootView;
	ViewGroup container;
	View toggleButton;
	/**
	 * Despite its name this is the label inside the toggle, not btnConfirm; its enabled state
	 * decides whether tapping the toggle switches pickers or shows the range error toast.
	 */
	TextView confirmButton;

    public TimelinePickerView timelinePicker;
    DateWheelPicker quickPicker;
    DateTimeWheelPicker listPicker;

    /**
     * -1 until setFirstDayOfWeek; passed as is to the timeline range and the event loader.
     */
    int firstDayOfWeek = -1;

    public TimeRangeDialog(Activity context, TimePickerListener callback) {
		super(context, R.style.Theme_CustomDialog);

		activity = context;
        this.context = context.getApplicationContext();
        resources = this.context.getResources();
        this.callback = callback;

		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_range_picker, null);
	    setContentView(rootView);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    getWindow().setWindowAnimations(R.style.PopDialogAnim);

	    container = (ViewGroup) rootView.findViewById(R.id.body_container);
	    toggleButton = rootView.findViewById(R.id.text_advance);
	    toggleButton.setOnClickListener(this);
	    confirmButton = (TextView) rootView.findViewById(R.id.text_advance_label);
	    rootView.setOnClickListener(this);
	    rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
	    rootView.findViewById(R.id.btnConfirm).setOnClickListener(this);
    }

    public final void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Day events keyed as year_month_day; shared with the timeline picker and filled by
     * DayPreloadThread on the UI thread.
     */
    HashMap<String, ArrayList<TimelineEvent>> dayCache = new HashMap<String, ArrayList<TimelineEvent>>();

    /**
     * currentView is the visible picker; pendingView is the target of the latest switch, recorded
     * even when no switch happens.
     */
    View currentView = null;
    View pendingView = null;
    /**
     * True only when showRange opened on the timeline; switchToView animates then or when called
     * with fast.
     */
    boolean timelineShown = true;

    long startMillis, endMillis;
    boolean allDay;

	/**
	 * All-day goes to the quick picker, a timed same-day range to the timeline after
	 * autoCorrectRange, any other timed range to the list picker. Both change flags are cleared
	 * first, and the remaining pickers are built 200 ms later by ShowPickersTask.
	 */
	public final void showRange(long startMillis, long endMillis, boolean allDay) {
    	if (!(this instanceof Dialog)) {
    		super.show();
    	} else {
    		VdsAgent.showDialog(this);
    	}

    	this.allDay = allDay;
        if (timelinePicker != null && timelinePicker.timelineView != null) {
            timelinePicker.timelineView.changed = false;
        }
    	changed = false;

        this.startMillis = startMillis;
        this.endMillis = endMillis;
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(this.startMillis);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(this.endMillis);
        final boolean sameDay = CalendarUtils.isSameDay(startTime, endTime);
        if (!this.allDay) {
            if (sameDay) {
                // always show from TimelineView
                timelineShown = true;
                if (timelinePicker == null) {
                	initTimelinePicker();
                    container.addView(timelinePicker.getView(), 0);
                } else {
                    timelinePicker.timelineView.reset();
                }
                autoCorrectRange();
                if (currentView != null) {
                    currentView.setVisibility(View.INVISIBLE);
                }
                currentView = timelinePicker.getView();
                currentView.setVisibility(View.VISIBLE);
                updateConfirmButton(this.allDay, sameDay, true);
            } else {
                // always show from ListPickerView
                timelineShown = false;
                if (listPicker == null) {
                	initListPicker();
                    container.addView(listPicker.getView());
                }
                listPicker.setTime(this.startMillis, this.endMillis, this.allDay);
                if (currentView != null) {
                    currentView.setVisibility(View.INVISIBLE);
                }
                currentView = listPicker.getView();
                currentView.setVisibility(View.VISIBLE);
                updateConfirmButton(this.allDay, sameDay, false);
            }
        } else {
            // always show from QuickPicker
            timelineShown = false;
            if (quickPicker == null) {
            	initQuickPicker();
                container.addView(quickPicker.getView());
            }
            quickPicker.setTime(this.startMillis, this.endMillis);
            if (currentView != null) {
                currentView.setVisibility(View.INVISIBLE);
            }
            currentView = quickPicker.getView();
            currentView.setVisibility(View.VISIBLE);
            updateConfirmButton(this.allDay, sameDay, false);
        }

        container.postDelayed(new ShowPickersTask(this), 200);
	}

    /**
     * On the timeline the label offers the wheel view and stays enabled; on a wheel picker it
     * reads save and is enabled only for a timed same-day range, the only case in which tapping
     * returns to the timeline.
     */
    private void updateConfirmButton(boolean allDay, boolean sameDay, boolean timeline) {
        if (timeline) {
            confirmButton.setText(context.getString(R.string.advance));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.up_arrow_in_circle, 0);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setText(context.getString(R.string.save));
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.check_in_circle, 0, 0, 0);
            confirmButton.setEnabled(!allDay && sameDay);
        }
    }

    /**
     * Creates the list picker if needed, feeds it the current range, switches to it, and posts
     * creation of the quick picker 200 ms later so a later all-day choice finds it built.
     */
    final void showListPicker() {
        if (listPicker == null) {
        	initListPicker();
            container.addView(listPicker.getView());
        }
        listPicker.setTime(startMillis, endMillis, allDay);
        switchToView(listPicker.getView(), false);
        container.postDelayed(new InitQuickPickerTask(this), 200);
    }

    final void showQuickPicker() {
        if (quickPicker == null) {
        	initQuickPicker();
            container.addView(quickPicker.getView());
        }
        quickPicker.setTime(startMillis, endMillis);
        switchToView(quickPicker.getView(), false);
    }

    /**
     * Animates for 100 ms when the timeline was the opening view or fast is set: a non-timeline
     * current view slides down by the container height, otherwise the target slides up from below,
     * and SwitchAnimatorListener receives the animation events with this dialog. In any other case
     * the visibility swap is immediate.
     */
    private void switchToView(final View view, boolean fast) {
        pendingView = view;
        final int height = container.getHeight();
        // Before layout the height is 0, so only pendingView is updated.
        if (height == 0) {
            return;
        }
        if (timelineShown || fast) {
            com.nineoldandroids.animation.ObjectAnimator animator;
            if (timelinePicker.getView() != currentView) {
                animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(currentView, "translationY", 0F, height).setDuration(100);
            } else {
                animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(pendingView, "translationY", height, 0F).setDuration(100);
            }
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.addListener(new SwitchAnimatorListener(this));
            animator.start();
        } else {
            currentView.setVisibility(View.INVISIBLE);
            currentView = view;
            currentView.setVisibility(View.VISIBLE);
            // A view slid out earlier keeps a positive translationY, so it is brought back to 0;
            // AnimatorProxy reads it where the platform view lacks translation.
            if ((com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY ? com.nineoldandroids.view.animation.AnimatorProxy.wrap(currentView).getTranslationY() : currentView.getTranslationY()) > 0.0F) {
                com.nineoldandroids.view.ViewHelper.setTranslationY(currentView, 0.0F);
            }
        }
    }

    /**
     * Cross-day ranges only mark the timeline invalid. Within a day, a range under 15 minutes is
     * stretched forward, or backward when forward would cross midnight: 09:00-09:05 becomes
     * 09:00-09:15, and 23:50-23:55 becomes 23:40-23:55. The list picker, if built, is synced, then
     * the timeline gets the start day and hour-minute pairs.
     */
    private void autoCorrectRange() {
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(this.startMillis);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(this.endMillis);
        if (!CalendarUtils.isSameDay(startTime, endTime)) {
            // Disable confirm button
            timelinePicker.setRangeValid(false, "");
        } else {
            // Ranges shorter than 15 minutes are stretched to 15 minutes (an end at 23:59 stands
            // for 24:00)
            if (this.endMillis - this.startMillis < 900000L - (endTime.get(Calendar.HOUR_OF_DAY) == 23 && endTime.get(Calendar.MINUTE) == 59 ? 60000L : 0)) {
                long temp = this.startMillis + 900000L;
                Calendar cl = Calendar.getInstance();
                cl.setTimeInMillis(temp);
                if (CalendarUtils.isSameDay(startTime, cl)) {
                    this.endMillis = this.startMillis + 900000L;
                    endTime.setTimeInMillis(this.endMillis);
                } else {
                    this.startMillis = this.endMillis - 900000L;
                    startTime.setTimeInMillis(this.startMillis);
                }
                if (listPicker != null) {
                    listPicker.setTime(this.startMillis, this.endMillis, false);
                }
                MLog.e("自动纠正开始结束时间 成startTimeStamp: " + this.startMillis + " endTimeStamp: " + this.endMillis);
            } else {
                if (listPicker != null) {
                    listPicker.setTime(this.startMillis, this.endMillis, false);
                }
                MLog.e("自动纠正开始结束时间为15min倍数  startTimeStamp: " + this.startMillis + " endTimeStamp: " + this.endMillis);
            }

            if (!CalendarUtils.isSameDay(startTime, endTime)) {
                // Disable confirm button
                timelinePicker.setRangeValid(false, activity.getString(R.string.error_range));
                timelinePicker.setDay(startTime);
            } else {
                int endHour = endTime.get(Calendar.HOUR_OF_DAY);
                int endMin = endTime.get(Calendar.MINUTE);
                // An end at 00:00, or at 23:59 (as hour 24 is given), is passed as hour 24, so the
                // timeline reads it as the end of the day rather than its start.
                if (endHour == 0 && endMin == 0 || endHour == 23 && endMin == 59) {
                    endHour = 24;
                    endMin = 0;
                }
                timelinePicker.setRange(firstDayOfWeek, startTime, new int[] {
                        startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE)
                }, new int[] {
                        endHour, endMin
                });
            }
        }
    }

    /**
     * The timeline shares dayCache and reports its edits to TimelineViewListener with this dialog.
     */
    final void initTimelinePicker() {
    	timelinePicker = new TimelinePickerView(activity, dayCache);
        timelinePicker.timelineView.setListener(new TimelineViewListener(this));
    }

    final void initQuickPicker() {
        quickPicker = new DateWheelPicker(context);
        quickPicker.listener = new AllDayChangeListener(this);
    }

    final void initListPicker() {
    	listPicker = new DateTimeWheelPicker(context, new TimeRangeChangeListener(this));
    }

	@Override
	@Instrumented
    public final void onClick(View view) {
		VdsAgent.onClick(this, view);
	    switch (view.getId()) {
	    case R.id.layout_time_picker:
	        dismiss();
	        break;
	    case R.id.btnCancel:
	        dismiss();
	        break;
	    // Dismisses first, then reports allDay, each end's date as year, 1-based month and day,
	    // and each end's hour and minute; an end of 14:30 becomes {14, 30}.
	    case R.id.btnConfirm:
	        dismiss();
	        if (callback != null) {
	            Calendar startDay = Calendar.getInstance();
	            startDay.setTimeInMillis(this.startMillis);
	            Calendar endDay = Calendar.getInstance();
	            endDay.setTimeInMillis(this.endMillis);
	            int[] startTime = new int[] {
	                    startDay.get(Calendar.YEAR),
	                    startDay.get(Calendar.MONTH) + 1,
	                    startDay.get(Calendar.DAY_OF_MONTH)
	            };
	            int[] endTime = new int[] {
	                    endDay.get(Calendar.YEAR),
	                    endDay.get(Calendar.MONTH) + 1,
	                    endDay.get(Calendar.DAY_OF_MONTH)
	            };
                int[] fTime = new int[] {
                        startDay.get(Calendar.HOUR_OF_DAY),
                        startDay.get(Calendar.MINUTE)
                };
	            int[] eTime = new int[] {
                        endDay.get(Calendar.HOUR_OF_DAY),
                        endDay.get(Calendar.MINUTE)
                };
	            callback.onTimePicked(allDay, startTime, endTime, fTime, eTime);
	        }
	        break;
	    // From the timeline it moves to the quick or list picker by allDay; otherwise it returns
	    // to the timeline after autoCorrectRange, animated because fast is true. A disabled label,
	    // as on a wheel for an all-day or cross-day range, gives the range error toast instead.
	    case R.id.text_advance:
	        if (confirmButton.isEnabled()) {
	            Calendar startTime = Calendar.getInstance();
	            startTime.setTimeInMillis(this.startMillis);
	            Calendar endTime = Calendar.getInstance();
	            endTime.setTimeInMillis(this.endMillis);
	            final boolean sameDay = CalendarUtils.isSameDay(startTime, endTime);
	            if (timelinePicker.getView().getVisibility() == View.VISIBLE) {
	                if (allDay) {
	                    showQuickPicker();
	                    updateConfirmButton(allDay, sameDay, false);
	                } else {
	                    showListPicker();
	                    updateConfirmButton(allDay, sameDay, false);
	                }
	                if ((ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity)) {
	                    EventTracker.onEvent("newTimePicker", "clickAdvance");
	                }
	            } else  {
	                // always show from TimelineView
	                if (timelinePicker == null) {
	                	initTimelinePicker();
	                    container.addView(timelinePicker.getView(), 0);
	                }
	                autoCorrectRange();
	                switchToView(timelinePicker.getView(), true);
	                updateConfirmButton(allDay, sameDay, true);
	                if ((ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity)) {
	                    EventTracker.onEvent("newTimePicker", "clickQuick");
	                }
	            }
	        } else {
	            CalendarUtils.showToast(context, context.getString(R.string.error_range));
	        }
	        break;
	    }
	}

    /**
     * The key goes into dayCache only when the loaded list is posted back, so calls repeated for a
     * day before that each start a thread.
     */
    public final void preloadDay(int year, int month, int day) {
        final String dayKey = year + "_" + month + "_" + day;
        if (dayCache.containsKey(dayKey)) {
            // Skip already loaded day
            MLog.e("已经load " + dayKey + "的日程");
            return;
        }
        new DayPreloadThread(this, year, month, day, dayKey).start();
    }

    /**
     * Static, so shared by every instance; showRange clears it together with the timeline's own
     * flag.
     */
    public static boolean changed = false;

}
