package cn.ralvitor.ecalendar.tools.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.notebook.FileExplorerActivity;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;
import cn.ralvitor.ecalendar.tools.search.CloudActivity;
import cn.ralvitor.ecalendar.tools.search.CloudRecordsTest;
import cn.ralvitor.ecalendar.tools.search.SearchCatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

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

	/** In the quick-add note tab, types the heading, picks the file with the Attachment button and saves. */
	private static void noteWithAFile(String heading, File file) throws Exception {
		FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class).setup().get();
		add.findViewById(R.id.radio_content).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) add.findViewById(R.id.editText_title)).setText(heading);
		add.findViewById(R.id.Button_draw).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, pick).setup().get();
		ListView files = (ListView) explorer.findViewById(R.id.list);
		// the explorer opens one level above the card: the card's folder, then the file
		for (File row : new File[] { file.getParentFile(), file }) {
			assertTrue(SyncTestHelper.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0
					&& ((File) files.getAdapter().getItem(0)).getParentFile().equals(row.getParentFile())));
			for (int i = 0; i < files.getAdapter().getCount(); i++) {
				if (row.equals(files.getAdapter().getItem(i))) {
					files.performItemClick(null, i, i);
					break;
				}
			}
		}
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
		EditText body = (EditText) add.findViewById(R.id.editText1);
		assertTrue(SyncTestHelper.waitFor(() -> body.getText().toString().contains(file.getName())));
		add.findViewById(R.id.confirm_btn).performClick();
		assertTrue(SyncTestHelper.waitFor(add::isFinishing));
	}

	@Test
	public void filesPickedForNotesComeBackInTheNotesAndHere() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		card.mkdirs();
		String[][] notes = { { "Ticket 4471 at Sunny Cleaners", "lease-agreement.pdf" }, { "Lena likes dark chocolate", "packing-list.txt" } };
		for (String[] note : notes) {
			File file = new File(card, note[1]);
			try (FileWriter out = new FileWriter(file)) {
				out.write(note[0]);
			}
			noteWithAFile(note[0], file);
		}

		// the Notes page of the records tab shows each note with its file
		CloudActivity records = Robolectric.buildActivity(CloudActivity.class, new Intent().putExtra("currentChildPosition", 1)).setup().get();
		SearchCatView notesPage = (SearchCatView) ((ViewGroup) records.findViewById(R.id.fl_cloud_container)).getChildAt(0);
		ListView noteList = notesPage.pullToRefreshListView.getRefreshableView();
		for (String[] note : notes) {
			assertTrue(note[1], SyncTestHelper.waitFor(() -> {
				for (int i = 0; noteList.getAdapter() != null && i < noteList.getAdapter().getCount(); i++) {
					String row = CloudRecordsTest.shown(noteList.getAdapter().getView(i, null, noteList));
					if (row.contains(note[0]) && row.contains(note[1])) {
						return true;
					}
				}
				return false;
			}));
		}

		AttachmentActivity activity = Robolectric.buildActivity(AttachmentActivity.class).setup().get();
		waitForLoad(activity);
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		String listed = CloudRecordsTest.shown(grid.getAdapter().getView(0, null, grid)) + CloudRecordsTest.shown(grid.getAdapter().getView(1, null, grid));
		assertTrue(listed, listed.contains("lease-agreement.pdf\n") && listed.contains("packing-list.txt\n"));
		String opened = "";
		for (int i = 0; i < 2; i++) {
			grid.performItemClick(null, i, i);
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			opened += open.getData().getLastPathSegment() + "\n";
		}
		assertTrue(opened, opened.contains("lease-agreement.pdf\n") && opened.contains("packing-list.txt\n"));
	}
}
