package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The remarks other members leave on a synced task reach its owner's message screen, though she
 * never remarked on it herself.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

	private void remark(Application app, Intent detail, String text) {
		TaskDetailNewVisionActivity screen = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, detail).setup().get();
		((EditText) screen.findViewById(R.id.edit_task)).setText(text);
		screen.findViewById(R.id.tv_task_send).performClick();
	}

	@Test
	public void otherMembersRemarksAreListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account olga = SyncTestHelper.phoneAccount(server, "13800000041", "olga41");
		Store.Account bo = SyncTestHelper.phoneAccount(server, "13800000042", "bo42");
		bo.nick = "Bo";
		Store.Account ann = SyncTestHelper.phoneAccount(server, "13800000043", "ann43");
		ann.nick = "Ann";
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, olga);
		SyncTestHelper.onWifi(app);
		AddTaskActivity adder = Robolectric.buildActivity(AddTaskActivity.class, new Intent().putExtra("year", 2026)
				.putExtra("month", 12).putExtra("date", 22).putExtra("hour", 18).putExtra("minute", 0)).setup().get();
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

		SyncTestHelper.signIn(app, bo);
		remark(app, detail, "I will bring the stand");
		SyncTestHelper.signIn(app, ann);
		remark(app, detail, "Count me in");
		SyncTestHelper.signIn(app, olga);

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
		assertTrue(rows, rows.contains("Bo's remark: Bo remarks \"I will bring the stand\"\n")
				&& rows.contains("Ann's remark: Ann remarks \"Count me in\"\n"));
	}
}
