/*
 * Binds a task row from a CalendarEvent and keeps the last bound item, adapter and activity in
 * fields that ItemRefreshHandler and toggleTaskState read. Each getView call creates a new
 * TaskManager, fills the date, time, state icon and title, and hands row clicks to
 * TaskClickListener. toggleTaskState switches a TaskBean between status 0 and 2, deletes or saves
 * reminders for calendarHelper's eventId, then calls DataChangeNotifier.notifyChanged().
 */
package cn.ralvitor.ecalendar.ui.itemview;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.TaskBean;
import cn.ralvitor.ecalendar.manager.DataChangeNotifier;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;
import cn.ralvitor.ecalendar.tools.task.util.TaskManager;

import java.util.ArrayList;

public final class TaskItemProvider extends ItemProvider {
	/**
	 * 视图句柄
	 * */
	TaskViewHolder holder;
	/**
	 * 数据集合
	 * */
	CalendarEvent item;
	/**
	 * 适配器
	 * */
	BaseAdapter adapter;
	
	TaskManager taskManager;
	
	Handler handler;
	/**
	 * 日历记录管理
	 * */
	SystemCalendarEvent calendarHelper = new SystemCalendarEvent();
	/**
	 * 提醒列表
	 * */
	ArrayList<ReminderInfo> subTasks;
	
	Activity activity;
	
	/**
	 * One handler is created per provider, bound to the looper of the thread that constructs the
	 * provider.
	 */
	public TaskItemProvider() {
		handler = new ItemRefreshHandler(this);
	}
	
	/**
	 * 切换任务状态并更新提醒
	 * */
	void toggleTaskState(TaskBean task) {
		// taskManager is assigned only in getView, so this must run after at least one bind. A
		// positive status deletes the reminders and becomes 0; both branches flip
		// calendarHelper.isCompleted.
		if (task.status > 0) {
			calendarHelper.isCompleted = !calendarHelper.isCompleted;
			taskManager.deleteReminders(calendarHelper.eventId);
			task.status = 0;
		} else {
			calendarHelper.isCompleted = !calendarHelper.isCompleted;
			task.status = 2;
			// Moving to status 2 saves subTasks when it has entries, otherwise a single default
			// ReminderInfo.create(0, 1).
			if (subTasks != null && subTasks.size() > 0) {
				taskManager.saveReminders(calendarHelper.eventId, subTasks);
			} else {
				ArrayList<ReminderInfo> list = new ArrayList<>();
				list.add(ReminderInfo.create(0, 1));
				taskManager.saveReminders(calendarHelper.eventId, list);
			}
		}
		DataChangeNotifier.notifyChanged();
	}
	
	@Override
	public final View getView(final Activity activity, final CalendarEvent item, final BaseAdapter adapter, View contentView, boolean isDayEvent) {
		// These fields are overwritten on every bind, so the handler works on the row bound most
		// recently.
		this.item = item;
		this.adapter = adapter;
		this.activity = activity;
		//初始化任务管理
		taskManager = new TaskManager(activity);
		if (contentView == null) {
			holder = new TaskViewHolder();
			contentView = activity.getLayoutInflater().inflate(R.layout.view_item_record_task, null);
			holder.dateView = (TextView) contentView.findViewById(R.id.tv_date);
			holder.timeView = (TextView) contentView.findViewById(R.id.tv_time);
			holder.titleView = (TextView) contentView.findViewById(R.id.tv_content);
			holder.flagView = (ImageView) contentView.findViewById(R.id.iv_cal_notice);
			holder.container = (RelativeLayout)contentView.findViewById(R.id.rl_task);
			contentView.setTag(holder);
		}else {
			holder = (TaskViewHolder) contentView.getTag();
		}
		//设置日期
		holder.dateView.setText(CalendarUtils.formatMonthDay(item.displayMonth, item.displayDay, 1));
		//设置时间
		if(item.subCategory == 1000 && item.isAllDay()){
			// The all-day label is used only for subCategory 1000 events whose isAllDay() is true;
			// every other event shows its hour and minute.
			holder.timeView.setText(activity.getString(R.string.all_day));
		}else{
			holder.timeView.setText(CalendarUtils.formatTime(item.hour, item.minute));
		}
		//设置状态图标
		if (item.isDone == 1) {
			// isDone 1 takes precedence over status; otherwise status 0 shows the unchecked flag
			// and any other status the checked one.
			holder.flagView.setImageResource(R.drawable.task_flag_done);
		}else if (item.status == 0) {
			holder.flagView.setImageResource(R.drawable.task_flag_unchecked);
		}else {
			holder.flagView.setImageResource(R.drawable.task_flag_checked);
		}
		//设置内容
		holder.titleView.setText(TextUtils.isEmpty(item.content)?item.summary:item.content);
		//详情
		holder.container.setOnClickListener(new TaskClickListener(this, item, activity));
		return contentView;
	}
}
