package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.search.CloudRecordsTest;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import localserver.Json;
import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The feedback community against the stand-in server: the list opens a post, whose comments show
 * and take a new one; only one's own comment may be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@Test
	public void listOpensPostWhoseCommentsShowAndGrow() throws Exception {
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		Store.Account ann = server.store.create();
		ann.nick = "Ann";
		server.store.issueToken(ann);
		Store.Account bob = server.store.create();
		bob.nick = "Bob";
		Map<String, Object> post = Json.obj("id", 7L, "type", "TEXT", "content", "Dark mode, please", "city", "",
				"create_time", 1700000000000L, "user", Json.obj("uid", bob.uid, "nick", "Bob", "avatar", ""));
		server.store.lifePosts.add(post);
		server.store.lifeComments.add(Json.obj("id", 8L, "post_id", "7", "content", "+1", "create_time",
				1700000001000L, "user", Json.obj("uid", bob.uid, "nick", "Bob", "avatar", "")));
		SynPreferences pre = SynPreferences.getInstance(RuntimeEnvironment.application);
		pre.setUID(ann.uid);
		pre.setAcctk(ann.acctk);
		AccountPrefs.getInstance(RuntimeEnvironment.application).setLoggedIn(true);

		final FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> list.feedList.size() == 1));
		assertEquals("Dark mode, please", list.feedList.get(0).content);
		assertEquals(1, list.feedList.get(0).commentCount);
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(FeedBackDetailsActivity.class.getName(), open.getComponent().getClassName());

		final FeedBackDetailsActivity details = Robolectric.buildActivity(FeedBackDetailsActivity.class, open).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> details.replyList.size() == 1));
		assertEquals("Bob", details.replyList.get(0).nick);
		assertEquals(0, details.replyList.get(0).own);
		assertFalse(CloudRecordsTest.shown(details.headerView).contains("Pull down to refresh"));
		// the post above the comments repeats neither the screen's input box nor its Share
		assertEquals(0, shown(details.headerView, v -> v instanceof EditText || "Share".equals(v.getContentDescription())));

		details.inputEdit.setText("Agreed");
		details.sendButton.performClick();
		assertTrue(SyncTestHelper.waitFor(() -> details.replyList.size() == 2));
		assertEquals(2, server.store.lifeComments.size());
		assertEquals(2, details.detail.commentCount);
	}

	@Test
	public void listStaysBehindThePublishScreenAndReloadsOnItsResult() throws Exception {
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		final FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		list.findViewById(im.ecloud.ecalendar.R.id.feedback_add_button).performClick(); // the add button
		Intent publish = shadowOf(list).getNextStartedActivity();
		assertEquals(LifePublishActivity.class.getName(), publish.getComponent().getClassName());
		assertFalse(list.isFinishing());
		server.store.lifePosts.add(Json.obj("id", 9L, "type", "TEXT", "content", "Week numbers", "city", "",
				"create_time", 1700000000000L, "user", Json.obj("uid", 1L, "nick", "Cy", "avatar", "")));
		shadowOf(list).receiveResult(publish, android.app.Activity.RESULT_OK, null);
		assertTrue(SyncTestHelper.waitFor(() -> list.feedList != null && list.feedList.size() == 1));
	}

	/** A short drag on the list while it refreshes settles back without a second refresh. */
	@Test
	public void aShortDragWhileRefreshingDoesNotRefreshAgain() throws Exception {
		SyncTestHelper.server();
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		final PullToRefreshRelativeLayout layout = (PullToRefreshRelativeLayout) list.findViewById(im.ecloud.ecalendar.R.id.feedback_list_refresh_layout);
		final int[] refreshes = { 0 };
		layout.setOnRefreshListener(() -> refreshes[0]++);
		drag(layout, 100, 700);
		assertTrue(layout.isRefreshing());
		drag(layout, 100, 150);
		assertEquals(1, refreshes[0]);
	}

	/** A finger's drag down the view, then the frames that settle it. */
	private static void drag(PullToRefreshRelativeLayout view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			view.computeScroll();
		}
	}

	/** How many views that the view shows, itself included, match. */
	private static int shown(View view, Predicate<View> match) {
		if (view.getVisibility() != View.VISIBLE) {
			return 0;
		}
		int count = match.test(view) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			count += shown(((ViewGroup) view).getChildAt(i), match);
		}
		return count;
	}
}
