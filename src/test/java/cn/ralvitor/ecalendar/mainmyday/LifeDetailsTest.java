package cn.ralvitor.ecalendar.mainmyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.search.CloudRecordsTest;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import localserver.Json;
import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A life post opened by its id: the server's post and its comments show; a signed-in user comments. */
@RunWith(RobolectricTestRunner.class)
public class LifeDetailsTest {

	@Test
	public void postAndItsCommentsShow() throws Exception {
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		Store.Account bob = server.store.create();
		server.store.lifePosts.add(Json.obj("id", 7L, "type", "TEXT", "content", "Picnic on Sunday", "city", "",
				"create_time", 1700000000000L, "user", Json.obj("uid", bob.uid, "nick", "Bob", "avatar", "")));
		server.store.lifeComments.add(Json.obj("id", 8L, "post_id", "7", "content", "Count me in", "create_time",
				1700000001000L, "user", Json.obj("uid", bob.uid, "nick", "Bob", "avatar", "")));

		final LifeDetailsActivity details = Robolectric.buildActivity(LifeDetailsActivity.class,
				new Intent().putExtra("tid", "7")).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> details.mDataList.size() == 1));
		assertEquals("Picnic on Sunday", details.mPostData.content);
		assertTrue(CloudRecordsTest.shown(details.getWindow().getDecorView()).contains("1 comment\n"));

		// signed out, sending asks to sign in; signed in, the comment reaches the server
		details.mInputEdit.setText("I bring lemonade");
		details.mSendButton.performClick();
		assertEquals(1, server.store.lifeComments.size());
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		SyncTestHelper.signIn(details, SyncTestHelper.phoneAccount(server, "13800000001", "secret1"));
		details.mSendButton.performClick();
		assertTrue(SyncTestHelper.waitFor(() -> server.store.lifeComments.size() == 2));
		assertEquals("I bring lemonade", server.store.lifeComments.get(1).get("content"));
	}
}
