package cn.ralvitor.ecalendar.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.fastadd.MyTaskFragment;

import im.ecloud.ecalendar.R;

/**
 * The task editor of the quick-add and task screens: the task fragment of the fast-add package,
 * driven by the screen's own buttons and results.
 */
public class TaskFragment extends MyTaskFragment {

	/** A new task when taskId is -1; month is 1-based. */
	public static TaskFragment newInstance(boolean isAllDay, int year, int month, int date, int hour, int minute,
			int catId, String catName, int taskId, String title, boolean isOpen) {
		TaskFragment fragment = new TaskFragment();
		fragment.setArguments(MyTaskFragment.newInstance(isAllDay, year, month, date, hour, minute, catId, catName, 1000,
				taskId, title, false, isOpen).getArguments());
		return fragment;
	}

	/** Takes new values for a fragment already shown (the task screen reopened). */
	public void update(boolean isAllDay, int year, int month, int date, int hour, int minute, int catId, String catName,
			int taskId, String title, boolean isOpen) {
		setData(isAllDay, year, month, date, hour, minute, catId, catName, 1000, taskId, title, false, isOpen);
	}

	/**
	 * Saves the task as the editor's save button does. False when the title is empty or too long
	 * (the editor shows why), true when the save was started.
	 */
	public boolean save() {
		View root = getView();
		if (root == null) {
			return false;
		}
		EditText title = (EditText) root.findViewById(R.id.editText_taskAndMetting_taskContent);
		String text = title.getText().toString();
		boolean valid = text.trim().length() > 0 && text.length() <= 500;
		root.findViewById(R.id.btn_taskAndMeeting_save).performClick();
		return valid;
	}

	public boolean saveTask() {
		return save();
	}

	/** False when a back press only closed one of the editor's picker panels. */
	public boolean checkKeyDown(int keyCode, KeyEvent event) {
		return onKeyDown(keyCode, event);
	}

	/** Shows the editor again from its arguments, as after a return from another screen. */
	public void refresh() {
		Bundle b = getArguments();
		if (b == null) {
			return;
		}
		setData(b.getBoolean("isAllDayTask"), b.getInt("year"), b.getInt("month"), b.getInt("date"), b.getInt("hour"),
				b.getInt("minute"), b.getInt("catid"), b.getString("catname"), b.getInt("sub_catId", 1000), b.getInt("id"),
				b.getString("title"), b.getBoolean("isWidgetAdd"), b.getBoolean("currentCatIsOpen"));
	}

	/** A task screen opened from here returned; the editor shows its state again. */
	public void handleResult() {
		refresh();
	}
}
