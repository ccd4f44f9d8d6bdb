package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import localserver.Json;
import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The life messages against the stand-in server: a comment on the user's post is listed, and the
 * answer reaches its writer.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeMessageTest {

	@Test
	public void lifeMessagesListAndAnswer() throws Exception {
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		Store.Account ann = server.store.create();
		ann.nick = "Ann";
		server.store.issueToken(ann);
		Store.Account bob = server.store.create();
		bob.nick = "Bob";
		server.store.lifePosts.add(Json.obj("id", 7L, "type", "TEXT", "content", "Dark mode, please", "city", "",
				"create_time", 1700000000000L, "user", Json.obj("uid", ann.uid, "nick", "Ann", "avatar", "")));
		server.store.lifeComments.add(Json.obj("id", 8L, "post_id", "7", "content", "+1", "create_time",
				1700000001000L, "user", Json.obj("uid", bob.uid, "nick", "Bob", "avatar", "")));
		server.store.lifeMessages.add(Json.obj("message_id", "9", "to_uid", ann.uid, "from_uid", bob.uid, "nick", "Bob",
				"avatar", "", "content", "+1", "create_time", 1700000001000L, "post_id", "7", "post_content",
				"Dark mode, please", "comment_id", "8"));
		SynPreferences pre = SynPreferences.getInstance(RuntimeEnvironment.application);
		pre.setUID(ann.uid);
		pre.setAcctk(ann.acctk);
		AccountPrefs.getInstance(RuntimeEnvironment.application).setLoggedIn(true);

		// the screen builds itself only while the app is running (another screen started)
		Robolectric.buildActivity(android.app.Activity.class).setup();
		final LifeMessageActivity activity = Robolectric.buildActivity(LifeMessageActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> activity.messages.size() == 1));
		assertEquals("Bob", activity.messages.get(0).nick);

		activity.listView.performItemClick(null, activity.listView.getHeaderViewsCount(), 0);
		activity.messageInput.setText("Thanks");
		activity.findViewById(R.id.button1).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> server.store.lifeComments.size() == 2 && !activity.sending));
		// Bob is told of the answer
		assertEquals(bob.uid, server.store.lifeMessages.get(server.store.lifeMessages.size() - 1).get("to_uid"));
	}
}
