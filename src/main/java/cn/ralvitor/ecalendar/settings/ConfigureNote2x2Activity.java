/*
 * Lets the user bind one note to a 2x2 note widget. It starts either from the widget host with an
 * appwidget id or from an intent carrying "noteId", "widgetID" and "bg". onCreate binds the list
 * and its scroll and item listeners, then loads notes through NoteLoader. The add-note screen can
 * be opened, and returning from it always triggers a reload. Confirming requires a selected note
 * id. It then stores the widget's choice under "note" plus the widget id and points the widget's
 * next button at Note2x2iWidgetService. Last, it updates the widget, sends an update broadcast and
 * a start-dialog broadcast, and returns RESULT_OK.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.BaseEventBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.service.Note2x2iWidgetService;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.itemview.NoteListAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;

public class ConfigureNote2x2Activity extends EFragmentActivity implements View.OnClickListener{
	private Context context;
	private RelativeLayout headerLayout;

	private LinearLayout addNoteLayout;
	private ImageView closeButton;
	private int widgetId;

	private AppSettings appSettings;
	private ImageView confirmButton;
	ListView noteListView;// 笔记列表
	NoteListAdapter noteAdapter = null;
	/**
	 * -1 means no note is chosen; the confirm branch shows a toast instead of saving while it
	 * stays -1.
	 */
	int selectedNoteId = -1;// 选中笔记id
	/**
	 * Background style written as the first part of the stored value; defaults to 1 and can be
	 * overridden by the "bg" extra.
	 */
	private int bgStyle = 1;
	int showType = 1;
	int dataType = 0;
	/**
	 * When not empty, this text is stored in place of the note id on confirm.
	 */
	String selectedText = "";
	boolean hasSelectedText = false;
	/**
	 * Set to true whenever the add-note screen returns.
	 */
	boolean needReload = false;
	ArrayList<CalendarEvent> noteList = new ArrayList<CalendarEvent>();
	/**
	 * Handler built with this activity, created together with the instance.
	 */
	Handler handler = new NoteHandler(this);

	// Fills in the time text and the date text of each note; today's and yesterday's notes get their own labels
	static void formatNoteDates(ConfigureNote2x2Activity activity, ArrayList list) {
		// Today's year, 1-based month and day are compared with each note's fields, so note months
		// are treated as 1-based.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// Stepping back one day also rolls the month and year, so yesterday's fields are right on
		// the first day of a month or year.
		calendar.add(Calendar.DATE, -1);
		int yesterdayYear = calendar.get(Calendar.YEAR);
		int yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
		int yesterdayDay = calendar.get(Calendar.DATE);
		// Every element must be both a CalendarEvent and a BaseEventBean, or the casts below throw
		// ClassCastException.
		for (int index = 0; index < list.size(); index++) {
			((BaseEventBean) list.get(index)).timeText = CalendarUtils.formatTime(((CalendarEvent) list.get(index)).hour,
					((CalendarEvent) list.get(index)).minute);
			// The year test runs first, so a note from the last day of the previous year, viewed
			// on the first day of a new year, gets a full formatted date rather than the yesterday
			// label.
			if (((CalendarEvent) list.get(index)).year != year) {
				((BaseEventBean) list.get(index)).dateText = CalendarUtils.formatDate(activity, false, true, false,
						((CalendarEvent) list.get(index)).year, ((CalendarEvent) list.get(index)).month,
						((CalendarEvent) list.get(index)).day);
			} else if (((CalendarEvent) list.get(index)).year == year
					&& ((CalendarEvent) list.get(index)).month == month
					&& ((CalendarEvent) list.get(index)).day == day) {
				((BaseEventBean) list.get(index)).dateText = activity.getResources().getString(R.string.today_label);
			} else if (((CalendarEvent) list.get(index)).year == yesterdayYear
					&& ((CalendarEvent) list.get(index)).month == yesterdayMonth
					&& ((CalendarEvent) list.get(index)).day == yesterdayDay) {
				((BaseEventBean) list.get(index)).dateText = activity.getResources().getString(R.string.yesterday_label);
			} else {
				((BaseEventBean) list.get(index)).dateText = CalendarUtils.formatDate(activity, false, true, true,
						((CalendarEvent) list.get(index)).year, ((CalendarEvent) list.get(index)).month,
						((CalendarEvent) list.get(index)).day);
			}
		}
	}

	/**
	 * Clears the reload flag; the result is false in every case.
	 */
	static boolean resetNeedReload(ConfigureNote2x2Activity activity) {
		activity.needReload = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent result = new Intent();
			result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_CANCELED, result);
		}
		// INVALID_APPWIDGET_ID is 0, so this branch also runs when there were no extras at all and
		// widgetId kept its default.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			selectedNoteId = intent.getIntExtra("noteId", -1);
			// This path reads the id from "widgetID" and falls back to -1 rather than to the
			// invalid-id constant.
			widgetId = intent.getIntExtra("widgetID", -1);
			bgStyle = intent.getIntExtra("bg", 1);
			if (selectedNoteId == -1) {
				// finish() only schedules closing; the rest of onCreate still runs, including the
				// note load.
				finish();
			}
		}

		context = this;
		appSettings = AppSettings.getInstance(context);
		setContentView(R.layout.widget_note_2x2_configure);
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		applyBackgroundAndInset(headerLayout);
		addNoteLayout = (LinearLayout) findViewById(R.id.ll_add_note);
		addNoteLayout.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this);
        confirmButton = (ImageView) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        noteListView = (ListView) findViewById(R.id.widget_note_list);
        noteListView.setOnScrollListener(new NoteScrollListener(this));
        noteListView.setOnItemClickListener(new NoteItemClickListener(this));
		refreshNotes();
	}

	final void refreshNotes() {
		// run() is called directly, so loading runs on the current thread and is done before
		// onCreate returns.
		new NoteLoader(this).run();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == closeButton) {
			finish();
		} else if (v == addNoteLayout) {
			Intent intent = new Intent(ConfigureNote2x2Activity.this,AddRichNoteActivity.class);
			// Request code 5 is not checked on return; onActivityResult reloads for any request
			// and result code.
			startActivityForResult(intent, 5);
		} else if (v == confirmButton) {
			if (selectedNoteId == -1) {
				CalendarUtils.showToast((Context) this, "Please select a data!");
			} else {
				if (TextUtils.isEmpty(selectedText)) {
					// The stored value is the background style followed by the note id: bgStyle 1
					// with note 42 gives "142"; the other branch gives bgStyle, the text and a
					// trailing "s", e.g. "1abcs".
					appSettings.putString("note" + widgetId,
							"" + bgStyle + selectedNoteId);
				} else {
					appSettings.putString("note" + widgetId, bgStyle
							+ selectedText + "s");
				}

				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(getApplicationContext());
				RemoteViews remote = new RemoteViews(
						getApplicationContext().getPackageName(),
						R.layout.widget_note_2x2_layout);
				Intent startServiceIntent = new Intent(
						ConfigureNote2x2Activity.this,
						Note2x2iWidgetService.class);
				// The action includes the widget id, so each widget gets its own PendingIntent;
				// PendingIntent matching ignores extras and would otherwise merge them.
				startServiceIntent.setAction("note2x2" + widgetId);
				startServiceIntent.putExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				remote.setOnClickPendingIntent(
						R.id.widget_note_next_btn,
						PendingIntent.getService(getApplicationContext(), 0,
								startServiceIntent, 0));
				appWidgetManager.updateAppWidget(widgetId, remote);
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						widgetId);
				// The update broadcast goes out before the start-dialog broadcast, and both carry
				// the widget id.
				Intent intent = new Intent(
						"im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						widgetId);
				sendBroadcast(intent);
				setResult(RESULT_OK, resultValue);

				intent = new Intent(
						"im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG");
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						widgetId);
				sendBroadcast(intent);

				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every return from the started activity sets the reload flag and resets showType to 1
		// before loading again.
		needReload = true;
		showType = 1;
		refreshNotes();
	}

	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
}
