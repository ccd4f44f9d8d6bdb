/*
 * Handles what happens when the user acts on a calendar list item: opening the right detail
 * screen, confirming and carrying out deletion, and toggling completion. Items of type 8 with
 * sub-category 8001 that the current user does not own are treated as shared tasks. For those,
 * deletion and completion go straight to the server through RequestSender. Other items are changed
 * in the local database, and a sync is started with SynService. After each change, alarms are
 * updated through CalendarAlarmManager. The activity given to the constructor is used for every
 * intent, dialog and database call.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.NoteEvent;
import cn.ralvitor.ecalendar.bean.RemarkUpdateBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.DuociDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.task.FestivalTaskHandler;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MenuDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import im.ecloud.ecalendar.R;

public final class EventActionHandler {
	/**
	 * Set lazily the first time completeItem runs.
	 */
	private EventDbHelper calendarManager;
	/**
	 * Menu dialog that is cancelled once a delete has been started or its confirmation shown.
	 */
	private MenuDialog dialogBuilder;
	Activity activity;

	// Deletes the item locally and, for collaboration tasks, on the server as well.
	static void deleteItem(EventActionHandler handler, CalendarEvent item, String sid) {
		EventDbHelper.getInstance(handler.activity);
		// When neither the item nor its stored row has a sid, the row is deleted outright instead
		// of being flagged, and listeners are still told flag 7 and a sync is started.
		if (TextUtils.isEmpty(item.sid)) {
			int id = item.id;
			EventDbHelper.getInstance(handler.activity);
			if (TextUtils.isEmpty(EventDbHelper.querySid(id))) {
				EventDbHelper.deleteEvent(item.id);
				CalendarAlarmManager.getInstance(handler.activity).notifyDataChanged(item.id, 7, item.type, item.subCatId, sid);
				SynService.startSync(handler.activity, -1, false);
				return;
			}
		}
		// Shared-task test, also used by completeItem: type 8, sub-category 8001, and not owned by
		// the current user.
		boolean synTask = (item.type == 8 && item.subCatId == 8001)
				&& !item.isOwnEvent(handler.activity);
		if (synTask) {
			MLog.d("删除 协作日历");
			CalendarAlarmManager.getInstance(handler.activity);
			// The alarm is cancelled before the row is removed, and the server deletion is sent by
			// sid with no listener.
			CalendarAlarmManager.cancelAlarm(handler.activity, item.id, false);
			EventDbHelper.deleteEvent(item.id);
			new RequestSender(handler.activity.getApplicationContext()).deleteEvent(
					item.getUserId(handler.activity), item.sid, null);
			CalendarAlarmManager.getInstance(handler.activity);
			CalendarAlarmManager.updateAlarm(item.id, "");
			return;
		}
		MLog.d("删除 普通日历");
		// The row is kept and only its flag and sync state change; 7 is the same flag value passed
		// to notifyDataChanged in the other branches.
		item.flag = 7;
		item.syncStatus = 0;
		EventDbHelper.updateSyncState(item.id, item.flag, item.syncStatus);
		CalendarAlarmManager.getInstance(handler.activity).notifyDataChanged(item.id, 7, item.type, item.subCatId, sid);
		SynService.startSync(handler.activity, -1, false);
	}

	public EventActionHandler(Activity activity) {
		dialogBuilder = new MenuDialog(activity);
		this.activity = activity;
	}

	public void openItem(final CalendarEvent item) {
		// View types 3 and 2, and items marked noDetail, open nothing; view type 10 opens the
		// weather screen whatever the item type.
		if (item.viewType == 3) {
			return;
		}
		if (item.noDetail) {
			return;
		}
		if (item.viewType == 2) {
			return;
		}
		if (item.viewType == 10) {
			Intent weatherintent = new Intent(
					activity,
					WeatherMainActivity.class);
			activity.startActivity(weatherintent);
		} else {
			openByType(item);
		}
	}

	public void showDeleteConfirm(final CalendarEvent item,
			final SaveListener listener, final String sid) {
		// System schedule items are deleted through CalendarEventManager with no confirmation
		// dialog, and the item must be a ScheduleEvent or the cast fails.
		if (item.type == 3 && item.isSystemEvent) {
			ScheduleEvent schedule = (ScheduleEvent) item;
			CalendarEventManager manager = new CalendarEventManager(activity);
			manager.delete(schedule.systemEvent, new SystemEventDeleteCallback(this, listener, item));
			dialogBuilder.cancel();
		} else {
			// Any other item needs confirmation; DeleteConfirmListener runs the deletion with the
			// item, sid and listener when the positive button is pressed.
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setTitle(R.string.dialog_note_title);				
			dialog.setPositiveButton(activity.getString(R.string.event_delete),
					new DeleteConfirmListener(this, item, sid, listener));
			dialog.setMessage(activity.getResources().getString(
					R.string.event_delete_confirm));
			dialog.setNegativeButton(activity.getResources().getString(
					R.string.delete_dialog_cancel), null);
			dialog.show();
			dialogBuilder.cancel();
		}
	}

	public void completeItem(final CalendarEvent item, final boolean isChecked,
			final String sign) {
		if (calendarManager == null)
			calendarManager = EventDbHelper.getInstance(activity);
		// A shared task is reloaded from the database into a new ScheduleEvent, so buildData
		// serialises the full stored record; doneStatus becomes 1 when checked and 0 when not.
		boolean synTask = (item.type == 8 && item.subCatId == 8001)
				&& !item.isOwnEvent(activity);
		if (synTask) {
			MLog.d("完成协作日程");
			int id = item.id;
			ScheduleEvent schedule = new ScheduleEvent();
			ScheduleUtils.loadEventFromDb(activity, id, schedule, false);
			schedule.doneStatus = isChecked ? 1 : 0;
			String data = ScheduleUtils.buildData(schedule);
			EventDbHelper.getInstance(activity);
			EventDbHelper.setEventFinished(activity, schedule, isChecked);
			// The server receives the sid and the rebuilt data, and the alarm is refreshed with an
			// empty sign instead of the caller's.
			new RequestSender(activity).updateEvent(activity,
					new RemarkUpdateBean().create(schedule.sid, data), false);
			CalendarAlarmManager.getInstance(activity);
			CalendarAlarmManager.updateAlarm(id, "");
		} else {
			MLog.d("完成普通日程");
			// Only a positive id from setEventFinished leads to the alarm update with the caller's
			// sign and a sync; zero or less leaves things as they are.
			long id = EventDbHelper.setEventFinished(activity, item, isChecked);
			if (id > 0) {
				CalendarAlarmManager.getInstance(activity);
				CalendarAlarmManager.updateAlarm(item.id, sign);
				SynService.startSync(activity, -1, false);
			}
		}
	}

	/**
	 * Switches on type as the line type. Types 2 and 5 share a branch. Sub-category 5001 and the
	 * several-times reminders (5017, 5018) have their own screens, otherwise type 2 or
	 * sub-category 1003 opens the festival handler. Any other combination opens nothing.
	 */
	public void openByType(CalendarEvent item) {
		switch (item.type) {
		case 1: // 笔记
			openNote(item);
			break;
		case 2:
		case 5:
			// Example: type 5 with sub-category 1003 opens the festival handler, while type 5 with
			// sub-category 5002 matches no branch and opens nothing.
			if (item.subCatId == 5001) {
				NoticeAddActivity.start(activity,
						item.id, item.subCatId, item.catId);
			} else if (item.subCatId == 5017 || item.subCatId == 5018) {
				DuociDetailActivity.start(activity, item.id, item.subCatId,
						item.catId);
			} else if (item.type == 2 || item.subCatId == 1003) {
				new FestivalTaskHandler(activity).open(item.id);
			}
			break;
		case 3: // 任务
			openTask(item);
			break;
		case 4:
			Intent intent = new Intent(
					activity,
					AddEditTodoActivity.class);
			intent.putExtra("id", item.id);
			intent.putExtra("sub_catid", item.subCatId);
			intent.putExtra("catId", item.catId);
			activity.startActivity(intent);
			break;
		case 8:
			// Type 8 uses the task screen for 8001 and the note screen for 8002; any other
			// sub-category opens nothing.
			if (item.subCatId == 8001) { // 协作日程
				openTask(item);
			} else if (item.subCatId == 8002) {
				openNote(item);
			}
			break;
		}
	}

	private void openNote(CalendarEvent item) {
		// Note types must arrive as NoteEvent, or the cast fails.
		NoteEvent tc = (NoteEvent) item;
		// An image note opens the viewer on a one-element path array at position 0.
		if (tc.isImage) {
			Intent intent = new Intent(
					activity,
					ImageViewer.class);
			String[] paths = new String[1];
			paths[0] = tc.imagePath;
			intent.putExtra("pic_paths", paths);
			intent.putExtra("position", 0);
			intent.putExtra("isAddNoteActivity", false);
			activity.startActivity(intent);
		} else {
			Intent detailIntent = new Intent(
					activity,
					NoteBookDetailActivity.class);
			detailIntent.putExtra("noteId", item.id);
			detailIntent.putExtra("catid", item.catId);
			activity.startActivity(detailIntent);
		}
	}

	/**
	 * Only system events held as ScheduleEvent use the system detail screen. The event object is
	 * also handed over through StoragePaths.systemEvent along with the extras.
	 */
	private void openTask(CalendarEvent item) {
		ScheduleEvent schedule = null;
		if (item instanceof ScheduleEvent) {
			schedule = (ScheduleEvent) item;
		}

		if (item.isSystemEvent && schedule != null && schedule.systemEvent != null) {
			Intent i = new Intent(activity,
					SystemDetailNewVisionActivity.class);
			// This static field is overwritten on each call and is set before the activity starts,
			// so the detail screen can read the whole event object.
			StoragePaths.systemEvent = schedule.systemEvent;
			i.putExtra("startMillis", schedule.systemEvent.startMillis);
			i.putExtra("id", schedule.systemEvent.eventId);
			i.putExtra("endMillis", schedule.systemEvent.endMillis);
			i.putExtra("dtStart", schedule.systemEvent.dtStart);
			i.putExtra("hasAlarm", schedule.systemEvent.hasAlarm);
			i.putExtra("calendarId", schedule.systemEvent.calendarId);
			activity.startActivity(i);
		} else {
			TaskDetailNewVisionActivity.startWithDataId(activity, item.id);
		}
	}
}
