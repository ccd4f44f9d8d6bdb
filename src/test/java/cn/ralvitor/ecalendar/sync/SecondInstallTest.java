package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.group.GroupMainActivity;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import im.ecloud.ecalendar.R;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What one install makes reaches the account's next install: tasks saved by AddTaskActivity (as
 * tasks, with an edit and a delete from their detail) and a group added from the group tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondInstallTest {

	private Application app;

	private void install(Store.Account account) throws Exception {
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, account);
		SyncTestHelper.onWifi(app);
	}

	private String sync() throws Exception {
		shadowOf(app).clearBroadcastIntents();
		Robolectric.buildService(SynService.class).create().startCommand(0, 1);
		final String[] code = new String[1];
		assertTrue("sync ended", SyncTestHelper.waitFor(() -> {
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				if (SynService.ACTION_COMPLETE.equals(i.getAction())) {
					code[0] = i.getStringExtra("resultCode");
					return true;
				}
			}
			return false;
		}));
		return code[0];
	}

	/** Adds a task through the add screen and returns the intent of the detail it opens. */
	private Intent addTask(String title, int month, int date) {
		Intent intent = new Intent().putExtra("year", 2026).putExtra("month", month).putExtra("date", date).putExtra("hour", 16)
				.putExtra("minute", 0);
		AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, intent).setup().get();
		((EditText) adder.findViewById(R.id.et_event)).setText(title);
		adder.findViewById(R.id.iv_send).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/** {title, lineType, sub_catid} of the row with this sid, or null. */
	private String[] row(String sid) {
		Cursor c = DBManager.open(app).getOneDataFromEcalendarTableDataBySidData(sid);
		try {
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			return new String[] { c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("lineType")),
					c.getString(c.getColumnIndex("sub_catid")) };
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private Intent detailOf(String sid) {
		return new Intent(app, TaskDetailNewVisionActivity.class).putExtra("dataId",
				DBManager.open(app).getDataIdFromEcalendarTableDataBySid(sid));
	}

	@Test
	public void tasksAnEditAndADeleteReachTheNextInstall() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account olga = SyncTestHelper.phoneAccount(server, "13800000025", "olga25");
		install(olga);
		int piano = addTask("Piano lesson Mia", 11, 12).getIntExtra("dataId", -1);
		int books = addTask("Return library books", 11, 20).getIntExtra("dataId", -1);
		assertEquals("1000", sync());
		String pianoSid = sidOf(piano);
		String booksSid = sidOf(books);
		assertEquals("1000", sync());
		assertEquals(2, server.store.find("13800000025").records.size());

		install(olga);
		assertEquals("1000", sync());
		assertEquals("[Piano lesson Mia, 8, 8001]", java.util.Arrays.toString(row(pianoSid)));
		assertEquals("[Return library books, 8, 8001]", java.util.Arrays.toString(row(booksSid)));

		// the title edited on the detail screen, the other task deleted from it
		ActivityController<TaskDetailNewVisionActivity> edit = Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
				detailOf(pianoSid)).setup();
		edit.get().findViewById(R.id.task_title).performClick();
		Intent input = shadowOf(edit.get()).getNextStartedActivity();
		shadowOf(edit.get()).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("result", "Piano lesson Mia and Leo"));
		edit.pause().stop().destroy();
		TaskDetailNewVisionActivity delete = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, detailOf(booksSid)).setup().get();
		delete.findViewById(R.id.more_layout).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick(); // the dialog's delete
		assertEquals("1000", sync());

		install(olga);
		assertEquals("1000", sync());
		assertEquals("[Piano lesson Mia and Leo, 8, 8001]", java.util.Arrays.toString(row(pianoSid)));
		assertEquals(null, row(booksSid));
	}

	@Test
	public void groupFromTheGroupTabReachesTheNextInstall() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account olga = SyncTestHelper.phoneAccount(server, "13800000026", "olga26");
		install(olga);
		GroupMainActivity tab = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
		tab.findViewById(R.id.addButton).performClick();
		NoteAddGroupActivity add = Robolectric.buildActivity(NoteAddGroupActivity.class, shadowOf(tab).getNextStartedActivity()).setup()
				.get();
		((EditText) add.findViewById(R.id.ItemInputEdittext)).setText("Family Kitchen");
		add.findViewById(R.id.ItemTitleSettingImage).performClick();
		assertTrue("sync asked", SyncTestHelper.waitFor(() -> {
			Intent next = shadowOf(app).peekNextStartedService();
			return next != null && SynService.class.getName().equals(next.getComponent().getClassName());
		}));
		assertEquals("1000", sync());

		install(olga);
		assertEquals("1000", sync());
		GroupMainActivity second = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> listText(second.getWindow().getDecorView()).contains("Family Kitchen")));
	}

	/** The texts of the rows of the lists under view, as they are drawn. */
	private static String listText(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				allText(list.getAdapter().getView(i, null, list), text);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(listText(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	private static void allText(View view, StringBuilder text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			text.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			allText(((ViewGroup) view).getChildAt(i), text);
		}
	}

	private String sidOf(int id) {
		Cursor c = DBManager.open(app).getOneDataFromEcalendarTableData(id);
		try {
			c.moveToFirst();
			return c.getString(1);
		} finally {
			c.close();
		}
	}
}
