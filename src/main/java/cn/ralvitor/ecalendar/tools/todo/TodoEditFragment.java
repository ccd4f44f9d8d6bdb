package cn.ralvitor.ecalendar.tools.todo;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.Calendar;

/**
 * Edits one todo in AddEditTodoActivity: its title, date and done state. A todo id of -1 makes a
 * new todo at the date and time given; save writes it (flag 5 new, 6 changed), asks for its
 * alarm and sync and tells the app that the data changed.
 */
public class TodoEditFragment extends Fragment implements View.OnClickListener {
	TodoItem todoItem = new TodoItem();
	LinearLayout itemContainer;
	private EditText titleEdit;
	private ImageView doneIcon;
	private TextView dateText;

	/** The editor for todo id (-1 for a new one at the date and time given, month 1-based). */
	public static TodoEditFragment newInstance(int id, int year, int month, int day, int hour, int minute) {
		TodoEditFragment fragment = new TodoEditFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		args.putInt("hour", hour);
		args.putInt("minute", minute);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		todoItem.id = args.getInt("id", -1);
		if (todoItem.id == -1 || !loadTodo(todoItem.id)) {
			todoItem.id = -1;
			todoItem.syear = todoItem.nyear = args.getInt("year");
			todoItem.smonth = todoItem.nmonth = args.getInt("month");
			todoItem.sdate = todoItem.ndate = args.getInt("day");
			todoItem.shour = todoItem.nhour = args.getInt("hour");
			todoItem.sminute = todoItem.nminute = args.getInt("minute");
			Calendar calendar = Calendar.getInstance();
			calendar.set(todoItem.syear, todoItem.smonth - 1, todoItem.sdate, todoItem.shour, todoItem.sminute);
			todoItem.time = calendar.getTimeInMillis();
		}
	}

	/** Reads the todo id from the database; false when there is none. */
	private boolean loadTodo(int id) {
		EventDbHelper.getInstance(getActivity());
		Cursor cursor = EventDbHelper.queryTodos();
		boolean found = false;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("id")) != id) {
					continue;
				}
				todoItem.id = id;
				todoItem.sid = cursor.getString(cursor.getColumnIndex("sid"));
				todoItem.flag = cursor.getInt(cursor.getColumnIndex("flag"));
				todoItem.isSyn = cursor.getInt(cursor.getColumnIndex("isSyn"));
				todoItem.isRing = cursor.getInt(cursor.getColumnIndex("isRing"));
				todoItem.title = cursor.getString(cursor.getColumnIndex("title"));
				todoItem.catId = cursor.getInt(cursor.getColumnIndex("catId"));
				todoItem.data = cursor.getString(cursor.getColumnIndex("data"));
				todoItem.time = cursor.getLong(cursor.getColumnIndex("time"));
				todoItem.syear = cursor.getInt(cursor.getColumnIndex("syear"));
				todoItem.smonth = cursor.getInt(cursor.getColumnIndex("smonth"));
				todoItem.sdate = cursor.getInt(cursor.getColumnIndex("sdate"));
				todoItem.shour = cursor.getInt(cursor.getColumnIndex("shour"));
				todoItem.sminute = cursor.getInt(cursor.getColumnIndex("sminute"));
				todoItem.nyear = cursor.getInt(cursor.getColumnIndex("nyear"));
				todoItem.nmonth = cursor.getInt(cursor.getColumnIndex("nmonth"));
				todoItem.ndate = cursor.getInt(cursor.getColumnIndex("ndate"));
				todoItem.nhour = cursor.getInt(cursor.getColumnIndex("nhour"));
				todoItem.nminute = cursor.getInt(cursor.getColumnIndex("nminute"));
				todoItem.parseData(todoItem.data);
				found = true;
				break;
			}
			cursor.close();
		}
		return found;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.todo_edit_fragment, container, false);
		titleEdit = (EditText) root.findViewById(R.id.et_title);
		titleEdit.setText(todoItem.title);
		itemContainer = (LinearLayout) root.findViewById(R.id.layout_items);
		dateText = (TextView) root.findViewById(R.id.tv_selectdate);
		dateText.setText(todoItem.syear + "-" + todoItem.smonth + "-" + todoItem.sdate
				+ String.format(" %02d:%02d", todoItem.shour, todoItem.sminute));
		doneIcon = (ImageView) root.findViewById(R.id.iv_isDone);
		doneIcon.setOnClickListener(this);
		showDone();
		return root;
	}

	private void showDone() {
		doneIcon.setImageResource(todoItem.isDone == 0 ? R.drawable.todo_false : R.drawable.todo_true);
	}

	@Override
	public void onClick(View v) {
		if (v == doneIcon) {
			todoItem.isDone = todoItem.isDone == 0 ? 1 : 0;
			showDone();
		}
	}

	/** The todo as an event, for the delete confirmation. */
	public CalendarEvent getEvent() {
		CalendarEvent event = new CalendarEvent();
		event.id = todoItem.id;
		event.sid = todoItem.sid;
		event.flag = todoItem.flag;
		event.title = todoItem.title;
		event.catId = todoItem.catId;
		event.lineType = 4;
		event.type = 4;
		return event;
	}

	/** Writes the todo; a new todo without a title is not kept. */
	public void save() {
		if (titleEdit != null) {
			todoItem.title = titleEdit.getText().toString().trim();
		}
		if (todoItem.id == -1 && TextUtils.isEmpty(todoItem.title)) {
			return;
		}
		EventDbHelper.getInstance(getActivity());
		todoItem.isSyn = 0;
		todoItem.data = todoItem.buildData();
		if (todoItem.id == -1) {
			todoItem.flag = 5;
			todoItem.id = (int) EventDbHelper.insert(todoItem);
		} else {
			todoItem.flag = 6;
			EventDbHelper.update(todoItem);
		}
		CalendarAlarmManager.getInstance(getActivity()).updateAlarm(todoItem.id, todoItem.flag, todoItem.eventType,
				todoItem.subCatId);
		SynService.requestSync(getActivity(), todoItem.id, false);
		CommonTool.refresh();
		de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(4));
		getActivity().setResult(android.app.Activity.RESULT_OK);
	}
}
