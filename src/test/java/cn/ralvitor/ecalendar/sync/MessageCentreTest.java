package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.widget.ListView;

import cn.ralvitor.ecalendar.sync.message.MyMessageActivity;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre lists the account's messages and deletes one on a long press. */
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

	private static ListView findList(MyMessageActivity screen) {
		android.view.ViewGroup container = screen.findViewById(cn.ralvitor.ecalendar.R.id.msgCenterContainer);
		return (ListView) container.getChildAt(0);
	}
}
