package cn.ralvitor.ecalendar.tools.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message centre lists the logged-in user's messages from the server; without a login it
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void listsTheUsersMessages() throws Exception {
		signedInWithMessages("first", "second");
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_message);
		// the footer is one more row
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
	}

	@Test
	public void aFailedNextPageKeepsTheRowsShown() throws Exception {
		SynPreferences pre = signedInWithMessages("first");
		final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_message);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));

		// page 2 is asked for as the scroll listener does, and the server refuses it
		pre.setAcctk("stale");
		assertTrue(SyncTestHelper.waitFor(nextPageAskedFor(activity)));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loaderror).getVisibility());
	}

	@Test
	public void aRowTappedAsTheNextPageArrivesKeepsTheList() throws Exception {
		signedInWithMessages("first");
		final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_message);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2));

		// page 2 is asked for as the scroll listener does, and the row is tapped as it comes in
		whileTheUiWaits(nextPageAskedFor(activity));
		press(list, 0, 0);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter().getCount() == 3));
	}

	@Test
	public void aLongPressAsksToDeleteAndOpensNothing() throws Exception {
		signedInWithMessages("first");
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_message);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2));
		press(list, 0, 1000);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the message was not opened, so it is still unread
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_point_tips).getVisibility());
	}

	@Test
	public void aRowTappedAsADeleteSucceedsKeepsTheList() throws Exception {
		SynPreferences pre = signedInWithMessages("first", "second");
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView_message);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3));
		final Store.Account account = LocalServer.ensureStarted().store.accounts.get(pre.getUID());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		whileTheUiWaits(() -> account.messages.size() == 1);
		// the reply is read after the server removed the message
		Thread.sleep(500);
		press(list, 0, 0);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter().getCount() == 2));
	}

	@Test
	public void withoutLoginTheScreenCloses() throws Exception {
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(true, activity.isFinishing());
	}

	/** Asks for page 2 as the scroll listener does; the answer tells when the request has ended. */
	private static BooleanSupplier nextPageAskedFor(final MessageActivity activity) throws Exception {
		final Field loading = MessageActivity.class.getDeclaredField("isLoadingData");
		loading.setAccessible(true);
		loading.setBoolean(activity, true);
		Method load = MessageActivity.class.getDeclaredMethod("getDataFromNet", int.class);
		load.setAccessible(true);
		load.invoke(activity, 2);
		return () -> {
			try {
				return !loading.getBoolean(activity);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		};
	}

	/** Waits for a worker thread, up to 10 s, without running what it posts to the UI thread. */
	private static void whileTheUiWaits(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Presses a row on the screen with a finger, held this many milliseconds (0: a quick tap). */
	private static void press(ListView list, int row, long heldMs) {
		View child = list.getChildAt(row);
		int x = child.getWidth() / 2;
		int y = child.getTop() + child.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (heldMs > 0) {
			ShadowLooper.idleMainLooper(heldMs, TimeUnit.MILLISECONDS);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Signs a new server account in on a new install, with these messages waiting for it. */
	private static SynPreferences signedInWithMessages(String... titles) throws Exception {
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		Store.Account account = server.store.create();
		server.store.issueToken(account);
		for (String title : titles) {
			server.store.addMessage(account, 1, title, new HashMap<String, Object>());
		}
		SynPreferences pre = SynPreferences.getInstance(RuntimeEnvironment.application);
		pre.setUID(account.uid);
		pre.setAcctk(account.acctk);
		return pre;
	}
}
