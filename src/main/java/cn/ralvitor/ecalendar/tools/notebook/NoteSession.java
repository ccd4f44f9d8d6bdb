package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

/**
 * The note's date, time and category while it is edited: a panel where the date and time are
 * changed (on a copy, read back with getNoteData) and the category is picked (request 7).
 */
class NoteSession {
	private final Activity activity;
	private final NoteData original;
	private final NoteData data = new NoteData();
	private String categoryName = "";
	private AlertDialog dialog;

	NoteSession(Activity activity, NoteData noteData) {
		this.activity = activity;
		this.original = noteData;
		data.year = noteData.year;
		data.month = noteData.month;
		data.day = noteData.day;
		data.hour = noteData.hour;
		data.minute = noteData.minute;
		data.dateString = noteData.dateString;
		data.dirId = noteData.dirId;
		data.uuid = noteData.uuid;
		data.syncId = noteData.syncId;
		data.parentId = noteData.parentId;
		fillDateTexts(data, activity);
	}

	/** Sets the note's weekday, lunar date and time texts from its date and time. */
	static void fillDateTexts(NoteData note, Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(note.year, note.month - 1, note.day, note.hour, note.minute);
		note.weekString = String.format("%tA", calendar);
		note.timeString = String.format("%02d:%02d", note.hour, note.minute);
		long[] lunar = new CnNongLiManager().calGongliToNongli(note.year, note.month, note.day);
		int lunarMonth = (int) lunar[1];
		int lunarDay = (int) lunar[2];
		if (lunarMonth >= 1 && lunarMonth <= 12 && lunarDay >= 1 && lunarDay <= 30) {
			note.lunarString = CnNongLiManager.lunarMonth[lunarMonth - 1] + CnNongLiManager.lunarDate[lunarDay - 1];
		}
	}

	void setCategoryName(String name) {
		categoryName = name;
		if (dialog != null && dialog.isShowing()) {
			close();
			show();
		}
	}

	/** The edited date and time, with the note's sync identifiers. */
	NoteData getNoteData() {
		return data;
	}

	/** Keeps the edits; they are read with getNoteData. */
	void save() {
		close();
	}

	void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	void show() {
		String[] items = { data.year + "-" + data.month + "-" + data.day + " " + data.weekString + " " + data.lunarString,
				data.timeString, categoryName };
		dialog = new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (which == 0) {
					pickDate();
				} else if (which == 1) {
					pickTime();
				} else {
					Intent intent = new Intent(activity, NoteBookGroupActivity.class);
					intent.putExtra("catid", original.catId);
					activity.startActivityForResult(intent, 7);
				}
			}
		}).show();
	}

	private void pickDate() {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				data.year = year;
				data.month = monthOfYear + 1;
				data.day = dayOfMonth;
				fillDateTexts(data, activity);
				if (activity instanceof AddRichNoteActivity)
					((AddRichNoteActivity) activity).showDay(data);
				show();
			}
		}, data.year, data.month - 1, data.day).show();
	}

	private void pickTime() {
		new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				data.hour = hourOfDay;
				data.minute = minute;
				fillDateTexts(data, activity);
				show();
			}
		}, data.hour, data.minute, true).show();
	}
}
