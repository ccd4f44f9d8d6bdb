package cn.ralvitor.ecalendar.tools.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The attachment list: the pictures, recordings and files of the notes, behind the password
 * gate.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentActivityTest {

	/** A fresh install: no notes, no password (settings singletons cleared). */
	@Before
	public void setUp() throws Exception {
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
	}

	private void addNote(String data) {
		ContentValues v = new ContentValues();
		v.put("sid", "");
		v.put("flag", 5);
		v.put("isSyn", 0);
		v.put("lineType", 1);
		v.put("title", "trip");
		v.put("note", "trip");
		v.put("catId", 0);
		v.put("data", data);
		v.put("time", System.currentTimeMillis());
		DBManager.open(RuntimeEnvironment.application).getTheSQLiteDatabase().insert("ecalendarTableData", null, v);
	}

	private static void waitForLoad(AttachmentActivity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!activity.loaded && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void listsTheNotesAttachmentsAndOpensThem() throws Exception {
		addNote("{\"medias\":[{\"path\":\"/sdcard/a.jpg\",\"type\":1,\"size\":\"100\"},"
				+ "{\"path\":\"/sdcard/r.amr\",\"type\":2,\"size\":\"2048\",\"name\":\"r.amr\"}]}");
		addNote("{\"text\":\"no attachment\"}");
		AttachmentActivity activity = Robolectric.buildActivity(AttachmentActivity.class).setup().get();
		waitForLoad(activity);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals("/sdcard/a.jpg", viewer.getStringArrayExtra("pic_paths")[0]);

		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("file:///sdcard/r.amr", open.getData().toString());
	}

	@Test
	public void passwordGateHoldsTheListBack() throws Exception {
		addNote("{\"medias\":[{\"path\":\"/sdcard/a.jpg\",\"type\":1,\"size\":\"100\"}]}");
		RuntimeEnvironment.application.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("password", "secret").commit();
		((ApplicationManager) RuntimeEnvironment.application).isReady = true;
		AttachmentActivity activity = Robolectric.buildActivity(AttachmentActivity.class).setup().get();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.pwdView);
		assertNull(activity.adapter);
	}
}
