package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.message.MyMessageActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskJobTest;
import cn.ralvitor.ecalendar.tools.task.activity.TaskMessageDetailActivity;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre lists the account's messages, deletes one on a long press and opens a tapped
 * invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Test
	public void listsAndDeletes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(app);
		final Store.Account account = SyncTestHelper.phoneAccount(server, "13900000005", "pw5");
		server.store.addMessage(account, 1, "Ann invited you", new HashMap<String, Object>());
		server.store.addMessage(account, 3, "Bob commented", new HashMap<String, Object>());
		SyncTestHelper.signIn(app, account);

		MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		final ListView list = findList(screen);
		assertTrue("listed", SyncTestHelper.waitFor(() -> list.getAdapter().getCount() == 2));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertTrue("deleted", SyncTestHelper.waitFor(() -> list.getAdapter().getCount() == 1 && account.messages.size() == 1));
		// Newest first: the long press removed the comment, the invite stays.
		assertEquals("Ann invited you", account.messages.get(0).get("message"));
	}

	/**
	 * Mei's sync invites Hana to two tasks; on her own install Hana taps each invitation, answers
	 * it and goes back: the reloaded list shows the answers.
	 */
	@Test
	public void tappedInvitationsOpenAndAreAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account mei = SyncTestHelper.phoneAccount(server, "13900000031", "pw31");
		mei.nick = "Mei";
		Store.Account hana = SyncTestHelper.phoneAccount(server, "13900000032", "pw32");
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, mei);
		for (String title : new String[] { "Choir practice", "Concert" }) {
			EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
			task.lineType = 3;
			task.sub_catId = 1000;
			task.title = title;
			task.syear = Calendar.getInstance().get(Calendar.YEAR);
			task.smonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
			task.sdate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			task.isSmsNotice = true;
			task.contacts = new JSONArray().put(new JSONObject().put("phone", hana.phone));
			task.data = task.beanDataToString();
			DBManager.open(app).insertOneDataToEcalendarTableData(task);
		}
		Robolectric.buildService(SynService.class).create().startCommand(0, 1);
		assertTrue("invited", SyncTestHelper.waitFor(() -> hana.messages.size() == 2));

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, hana);
		MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = findList(screen);
		assertTrue("listed", SyncTestHelper.waitFor(() -> list.getAdapter().getCount() == 2));
		// each row names who invited to which task
		String first = name(list, 0);
		assertTrue(first + name(list, 1), (first + name(list, 1)).matches("Mei: (Choir practice|Concert)Mei: (Choir practice|Concert)") && !first.equals(name(list, 1)));
		answer(screen, list, 0, true);
		answer(screen, list, 1, false);
		assertEquals("Accepted", notice(list, 0));
		// the accepted task is in Hana's task list, the refused one is not
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> ("Mei: " + MyTaskJobTest.listedTitles(tasks)).equals(first + "\n")));
	}

	/** Who invited to what, as a row reads. */
	private static String name(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.tv_message_user)).getText() + ": " + ((TextView) view.findViewById(R.id.tv_message_Name)).getText();
	}

	/** Taps a row, answers the invitation it opens (accept or refuse) and goes back; the list then shows the answer. */
	private static void answer(MyMessageActivity screen, ListView list, int row, boolean accept) throws Exception {
		list.performItemClick(null, row, row);
		ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2, opened.requestCode);
		TaskMessageDetailActivity detail = Robolectric.buildActivity(TaskMessageDetailActivity.class, opened.intent).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> detail.findViewById(R.id.btn_confirm).isShown()));
		detail.findViewById(accept ? R.id.btn_confirm : R.id.btn_cancel).performClick();
		String toast = accept ? "Invitation accepted." : "Invitation refused.";
		assertTrue(SyncTestHelper.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(screen).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
		assertTrue("answered", SyncTestHelper.waitFor(() -> (accept ? "Accepted" : "Declined").equals(notice(list, row))));
	}

	/** What a row says of its invitation. */
	private static String notice(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.tv_message_notice)).getText().toString();
	}

	private static ListView findList(MyMessageActivity screen) {
		android.view.ViewGroup container = screen.findViewById(cn.ralvitor.ecalendar.R.id.msgCenterContainer);
		return (ListView) container.getChildAt(0);
	}
}
