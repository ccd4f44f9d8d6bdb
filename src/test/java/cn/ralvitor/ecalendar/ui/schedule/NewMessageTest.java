package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.service.GeTuiPushReceiver;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskJobTest;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The remarks other members leave on a synced task, each opening it from a push on an install that
 * does not hold it, reach its owner's message screen, though she never remarked on it herself.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

	/**
	 * On an install of its own the member taps the push about the task (which the device does not
	 * hold), sees it and the remarks so far (before), tries a blank remark, then remarks.
	 */
	private void remark(Application app, Store.Account member, String sid, String before, String text) throws Exception {
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, member);
		String payload = "{\"A\":\"Choir practice\",\"B\":\"New remark\",\"C\":{\"a\":9,\"b\":\"" + sid + "\"}}";
		new GeTuiPushReceiver().onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		TaskDetailNewVisionActivity screen = Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		TextView title = (TextView) screen.findViewById(R.id.task_title);
		assertTrue(SyncTestHelper.waitFor(() -> "Choir practice".contentEquals(title.getText())));
		assertEquals("06:00", ((TextView) screen.findViewById(R.id.date_start)).getText().toString());
		assertEquals("15 minute(s) before", ((TextView) screen.findViewById(R.id.alarm)).getText().toString());
		ListView remarks = (ListView) screen.findViewById(R.id.lv_expand);
		assertTrue(SyncTestHelper.waitFor(() -> before.equals(rows(remarks))));
		// a member is offered to leave the task, not its owner's delete
		screen.findViewById(R.id.more_layout).performClick();
		assertEquals(app.getString(R.string.remove_me_from_schedule), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text)).getText().toString());
		((EditText) screen.findViewById(R.id.edit_task)).setText("  ");
		screen.findViewById(R.id.tv_task_send).performClick();
		((EditText) screen.findViewById(R.id.edit_task)).setText(text);
		screen.findViewById(R.id.tv_task_send).performClick();
		assertTrue(rows(remarks).startsWith(member.nick + ": " + text + "\n"));
		// the remark page shows every remark, the new one on top
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(remarks.getAdapter().getCount(), remarks.getChildCount());
		// the task opened by its sid is kept as a task: the member's task list shows it
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> MyTaskJobTest.listedTitles(tasks).equals("Choir practice\n")));
	}

	/** The remark rows as shown (the last row is the list's footer), one "nick: text" each. */
	private static String rows(ListView remarks) {
		String rows = "";
		for (int i = 0; i < remarks.getAdapter().getCount() - 1; i++) {
			View row = remarks.getAdapter().getView(i, null, remarks);
			rows += ((TextView) row.findViewById(R.id.tv_name)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_content)).getText() + "\n";
		}
		return rows;
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp") // a phone's screen
	public void otherMembersRemarksAreListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account mei = SyncTestHelper.phoneAccount(server, "13800000041", "mei41");
		Store.Account bo = SyncTestHelper.phoneAccount(server, "13800000042", "bo42");
		bo.nick = "Bo";
		Store.Account ann = SyncTestHelper.phoneAccount(server, "13800000043", "ann43");
		ann.nick = "Ann";
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, mei);
		SyncTestHelper.onWifi(app);
		Calendar now = Calendar.getInstance();
		AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, new Intent().putExtra("year", now.get(Calendar.YEAR))
				.putExtra("month", now.get(Calendar.MONTH) + 1).putExtra("date", now.get(Calendar.DAY_OF_MONTH)).putExtra("hour", 18).putExtra("minute", 0)).setup().get();
		((EditText) adder.findViewById(R.id.et_event)).setText("Choir practice");
		adder.findViewById(R.id.iv_send).performClick();
		final Intent detail = shadowOf(app).getNextStartedActivity();
		final int id = detail.getIntExtra("dataId", -1);
		Robolectric.buildService(SynService.class).create().startCommand(0, 1);
		assertTrue("synced", SyncTestHelper.waitFor(() -> {
			Cursor c = DBManager.open(app).getOneDataFromEcalendarTableData(id);
			boolean synced = c.moveToFirst() && c.getString(1) != null && c.getString(1).length() > 0;
			c.close();
			return synced;
		}));

		Cursor task = DBManager.open(app).getOneDataFromEcalendarTableData(id);
		task.moveToFirst();
		String sid = task.getString(1);
		task.close();

		remark(app, bo, sid, "", "I will bring the music stand");
		remark(app, ann, sid, "Bo: I will bring the music stand\n", "Parking is behind the hall");
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, mei);

		final NewMessageActivity messages = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return messages.messages.size() == 2;
		}));
		// each row says who remarked and what (both may come in the same millisecond: any order)
		RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		String rows = "";
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			rows += ((TextView) row.findViewById(R.id.tv_message_title)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.tv_action_content)).getText() + "\n";
		}
		assertTrue(rows, rows.contains("Bo's remark: Bo remarks \"I will bring the music stand\"\n")
				&& rows.contains("Ann's remark: Ann remarks \"Parking is behind the hall\"\n"));
	}
}
