package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.search.AllDataView;
import cn.ralvitor.ecalendar.tools.search.CloudActivity;
import cn.ralvitor.ecalendar.tools.search.CloudRecordsTest;

import localserver.LocalServer;
import localserver.Store;

import im.ecloud.ecalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Notes: writing a note in the editor, then finding it in the note list and its detail screen;
 * the checklist editor; the picture viewer's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	@Before
	public void newInstall() throws Exception {
		// the app's stores are process-wide: each test starts as a new install
		SyncTestHelper.newInstall(RuntimeEnvironment.getApplication());
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	@Test
	public void newNoteIsSavedListedAndShown() throws Exception {
		AddRichNoteActivity editor = newNote();
		editor.titleEdit.setText("Shopping");
		editor.editText.setText("milk and bread");
		NoteBookDetailActivity detail = savedAndOpenedFromTheList(editor);
		assertEquals("Shopping", ((TextView) detail.findViewById(R.id.tv_note_detail_title)).getText().toString());
		assertEquals("milk and bread", ((TextView) detail.findViewById(R.id.tv_note_detail_content)).getText().toString());
	}

	/** A checklist made with the editor's to-do button shows its items with their marks in the note's detail. */
	@Test
	public void checklistNoteShowsItsItemsInItsDetail() throws Exception {
		AddRichNoteActivity editor = newNote();
		editor.titleEdit.setText("Packing");
		editor.findViewById(R.id.btn_todo).performClick();
		Intent open = shadowOf(editor).getNextStartedActivity();
		TodoActivity checklist = Robolectric.buildActivity(TodoActivity.class, open).setup().get();
		checklist.inputView.setContent("Passport");
		checklist.inputView.onClick(null); // ticked
		checklist.findViewById(R.id.btn_addnotice).performClick();
		checklist.inputView.setContent("Sun hat");
		checklist.findViewById(R.id.btn_complete).performClick();
		shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(checklist).getResultIntent());
		NoteBookDetailActivity detail = savedAndOpenedFromTheList(editor);
		assertEquals("☑ Passport\n☐ Sun hat", ((TextView) detail.findViewById(R.id.tv_note_detail_content)).getText().toString().trim());
	}

	private static AddRichNoteActivity newNote() {
		return Robolectric.buildActivity(AddRichNoteActivity.class,
				new Intent().putExtra("year", 2024).putExtra("month", 5).putExtra("date", 20)).setup().get();
	}

	/** Saves the editor's note, then opens it from the note list as a tap does. */
	private static NoteBookDetailActivity savedAndOpenedFromTheList(AddRichNoteActivity editor) throws Exception {
		editor.findViewById(R.id.Button_save).performClick();
		Thread.sleep(300);
		idle();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertTrue(editor.noteData.id > 0);

		NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.lv_notelist);
		// the list is read on a worker thread
		long end = System.currentTimeMillis() + 5000;
		do {
			Thread.sleep(50);
			idle();
		} while ((listView.getAdapter() == null || listView.getAdapter().getCount() == 0) && System.currentTimeMillis() < end);
		assertEquals(1, listView.getAdapter().getCount());
		shadowOf(listView).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(NoteBookDetailActivity.class.getName(), open.getComponent().getClassName());

		return Robolectric.buildActivity(NoteBookDetailActivity.class, open).setup().get();
	}

	@Test
	public void quickAddAndRichEditorNotesShowTheirTitleAboveTheirBody() throws Exception {
		FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class).setup().get();
		add.findViewById(R.id.radio_content).performClick();
		idle();
		((EditText) add.findViewById(R.id.editText_title)).setText("Pottery class");
		((EditText) add.findViewById(R.id.editText1)).setText("Bring apron and clay tools");
		add.findViewById(R.id.confirm_btn).performClick();
		// the note list's add button opens the rich editor; its note has no body
		NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		list.findViewById(R.id.btn_notelist_add).performClick();
		AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		editor.titleEdit.setText("Ferry times");
		editor.findViewById(R.id.Button_save).performClick();
		assertTrue(SyncTestHelper.waitFor(editor::isFinishing));

		String[][] notes = { { "Pottery class", "Bring apron and clay tools" }, { "Ferry times", "" } };
		NoteListActivity reopened = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		ListView listView = (ListView) reopened.findViewById(R.id.lv_notelist);
		assertTrue(SyncTestHelper.waitFor(() -> { idle(); return listView.getAdapter().getCount() == 2; }));
		for (int i = 0; i < 2; i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			String[] note = CloudRecordsTest.shown(row).contains("Pottery") ? notes[0] : notes[1];
			assertEquals(note[0], ((TextView) row.findViewById(R.id.textView4)).getText().toString());
			assertEquals(note[1], ((TextView) row.findViewById(R.id.textView_content)).getText().toString());
			// saved today: the row's date and time line
			assertTrue(CloudRecordsTest.shown(row), ((TextView) row.findViewById(R.id.textView_date)).getText().toString().startsWith(new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(new java.util.Date()))
					&& ((TextView) row.findViewById(R.id.textView5)).getText().toString().matches("\\d{1,2}:\\d{2}.*"));
			// no blank lines of the search rows' fields, which share the row layout
			row.measure(0, 0);
			assertTrue(row.getMeasuredHeight() < 5 * row.findViewById(R.id.textView4).getMeasuredHeight());
			shadowOf(listView).performItemClick(i);
			NoteBookDetailActivity detail = Robolectric.buildActivity(NoteBookDetailActivity.class,
					shadowOf(reopened).getNextStartedActivity()).setup().get();
			assertEquals(note[0], ((TextView) detail.findViewById(R.id.tv_note_detail_title)).getText().toString());
			assertEquals(note[1], ((TextView) detail.findViewById(R.id.tv_note_detail_content)).getText().toString());
		}
		CloudActivity records = Robolectric.buildActivity(CloudActivity.class).setup().get();
		ListView all = ((AllDataView) ((ViewGroup) records.findViewById(R.id.fl_cloud_container)).getChildAt(0))
				.pullToRefreshListView.getRefreshableView();
		assertTrue(SyncTestHelper.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 5));
		String shown = CloudRecordsTest.shown(all.getAdapter().getView(2, null, all)) + CloudRecordsTest.shown(all.getAdapter().getView(3, null, all));
		int title = shown.indexOf("Pottery class\n");
		assertTrue(shown, title >= 0 && title < shown.indexOf("Bring apron and clay tools") && shown.contains("Ferry times\n") && !shown.contains("<"));
	}

	@Test
	public void dateAndTimePickedInTheDetailsPanelAreSavedBothWays() throws Exception {
		// the first is saved with Save, the second through the back key's Save
		String[] titles = { "Picnic at the lake", "Lakeside swim" };
		int[][] picked = { { 21, 16, 30 }, { 22, 7, 15 } };
		for (int i = 0; i < 2; i++) {
			NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
			list.findViewById(R.id.btn_notelist_add).performClick();
			AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
			editor.titleEdit.setText(titles[i]);
			editor.findViewById(R.id.Button_info).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			date.updateDate(2026, 11, picked[i][0]);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("Dec 2026 / " + picked[i][0], editor.yearMonthText.getText() + " / " + editor.dateText.getText());
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(picked[i][1], picked[i][2]);
			time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			if (i == 0) {
				editor.findViewById(R.id.Button_save).performClick();
			} else {
				editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertEquals("Save this note?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text)).getText().toString());
				ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
			}
			assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
		}
		NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.lv_notelist);
		assertTrue(SyncTestHelper.waitFor(() -> { idle(); return listView.getAdapter().getCount() == 2; }));
		String shown = CloudRecordsTest.shown(listView.getAdapter().getView(0, null, listView)) + CloudRecordsTest.shown(listView.getAdapter().getView(1, null, listView));
		assertTrue(shown, shown.matches("(?s).*Lakeside swim\n\nDec 22, 2026 Tue\n7:15 AM\n.*Picnic at the lake\n\nDec 21, 2026 Mon\n4:30 PM\n.*"));
	}

	@Test
	public void plainEditorsSaveKeepsTheDatePickedInItsDetailsPanel() throws Exception {
		NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		list.findViewById(R.id.btn_notelist_add).performClick();
		AddRichNoteActivity added = Robolectric.buildActivity(AddRichNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		added.titleEdit.setText("Boat trip");
		added.findViewById(R.id.Button_save).performClick();
		assertTrue(SyncTestHelper.waitFor(added::isFinishing));
		// the unsynced data list opens the note in the plain editor
		AddNoteActivity editor = openedFromTheUnsyncedList();
		editor.findViewById(R.id.Button_info).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2026, 11, 23);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		editor.findViewById(R.id.Button_save).performClick();
		assertTrue(SyncTestHelper.waitFor(editor::isFinishing));

		ListView listView = (ListView) Robolectric.buildActivity(NoteListActivity.class).setup().get().findViewById(R.id.lv_notelist);
		assertTrue(SyncTestHelper.waitFor(() -> { idle(); return listView.getAdapter().getCount() == 1; }));
		String shown = CloudRecordsTest.shown(listView.getAdapter().getView(0, null, listView));
		assertTrue(shown, shown.contains("Boat trip\n\nDec 23, 2026 Wed\n"));
	}

	@Test
	public void unsyncedListShowsNotesUnderTheirSolarDateAndTime() throws Exception {
		String[] titles = { "Dentist checkup", "Bike service" };
		int[][] picked = { { 2, 14, 9, 40 }, { 4, 2, 18, 5 } };
		for (int i = 0; i < 2; i++) {
			AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class).setup().get();
			editor.titleEdit.setText(titles[i]);
			editor.findViewById(R.id.Button_info).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			date.updateDate(2027, picked[i][0], picked[i][1]);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(picked[i][2], picked[i][3]);
			time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			editor.findViewById(R.id.Button_save).performClick();
			assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
		}
		// as the sync screen's note count (UgcGridView) opens it
		ShowNotSyncDataActivity unsynced = Robolectric.buildActivity(ShowNotSyncDataActivity.class, new Intent().putExtra("lineType", 1)).setup().get();
		ListView rows = (ListView) unsynced.findViewById(R.id.search_result_listview);
		assertTrue(SyncTestHelper.waitFor(() -> rows.getAdapter().getCount() == 2));
		String shown = CloudRecordsTest.shown(rows.getAdapter().getView(0, null, rows)) + CloudRecordsTest.shown(rows.getAdapter().getView(1, null, rows));
		assertTrue(shown, shown.contains("Dentist checkup\n\n2027-03-14 09:40\n") && shown.contains("Bike service\n\n2027-05-02 18:05\n"));
	}

	@Test
	public void plainEditorSavesNewNotesThatSync() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account account = SyncTestHelper.phoneAccount(server, "13800000020", "secret20");
		SyncTestHelper.signIn(app, account);
		// as TaskCategoryActivity opens it; the second note has a blank title
		Intent sync = null;
		for (String[] typed : new String[][] { { "Paint the fence", "before May" }, { "", "Call Aunt Mira" } }) {
			AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("catid", -1)).setup().get();
			editor.titleEdit.setText(typed[0]);
			editor.contentEdit.setText(typed[1]);
			editor.findViewById(R.id.Button_save).performClick();
			assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
			assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
			sync = shadowOf(app).getNextStartedService();
			assertEquals(SynService.class.getName(), sync.getComponent().getClassName());
		}

		NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.lv_notelist);
		assertTrue(SyncTestHelper.waitFor(() -> listView.getAdapter().getCount() == 2));
		ArrayList<String> listed = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			EcalendarTableNoteBook note = (EcalendarTableNoteBook) listView.getAdapter().getItem(i);
			listed.add(note.title + "|" + note.note);
		}
		assertTrue(listed.toString(), listed.contains("before May|Paint the fence") && listed.contains("Call Aunt Mira|"));

		Robolectric.buildService(SynService.class, sync).create().startCommand(0, 1);
		assertTrue(SyncTestHelper.waitFor(() -> account.records.size() == 2));
	}

	@Test
	public void noteReopenedAndLeftUnchangedIsNotWrittenAgain() throws Exception {
		AddNoteActivity added = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("catid", -1)).setup().get();
		added.titleEdit.setText("Water the ferns");
		added.findViewById(R.id.Button_save).performClick();
		assertTrue(SyncTestHelper.waitFor(added::isFinishing));
		// the unsynced data list opens the note in the plain editor; back without a change
		AddNoteActivity editor = openedFromTheUnsyncedList();
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
	}

	@Test
	public void newNoteHoldingOnlyARecordingIsKeptOnBack() throws Exception {
		AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("catid", -1)).setup().get();
		// the record button starts a clip and ends it
		editor.findViewById(R.id.Button_record).performClick();
		editor.findViewById(R.id.Button_record).performClick();
		idle();
		pressBack(editor);
		assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		openedFromTheUnsyncedList();
	}

	@Test
	public void uploadedPictureDeletedFromANoteIsSavedAsDeleted() throws Exception {
		File picture = smallPicture("dock.png");
		// a synced note with one uploaded picture and no recording
		EcalendarTableNoteBook media = new EcalendarTableNoteBook();
		NoteBookMediaBean uploaded = new NoteBookMediaBean();
		uploaded.path = picture.getPath();
		uploaded.mideaId = "m1";
		media.picList = new ArrayList<NoteBookMediaBean>();
		media.picList.add(uploaded);
		EcalendarTableDataBean note = new EcalendarTableDataBean();
		note.sid = "n1";
		note.title = "Dock";
		note.data = media.beanToJsonString();
		DBManager db = DBManager.open(RuntimeEnvironment.getApplication());
		int id = (int) db.insertOneDataToEcalendarTableData(note);
		// as the search results open a note
		AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("noteId", id)).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> editor.progressLayout.getVisibility() == View.GONE));
		shadowOf(editor.picListView).performItemClick(1);
		Intent open = shadowOf(editor).getNextStartedActivity();
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, open).setup().get();
		Thread.sleep(300);
		idle();
		viewer.findViewById(R.id.button_delete).performClick();
		shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		idle();
		pressBack(editor);
		assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
		EcalendarTableNoteBook saved = new EcalendarTableNoteBook();
		saved.jsonStringToBean(NoteLoadTask.loadNote(editor, id).extraData);
		assertTrue(saved.picList == null || saved.picList.isEmpty());
		assertEquals(1, saved.deletePicList.size());
		assertEquals(picture.getPath(), saved.deletePicList.get(0).path);
		assertEquals("m1", saved.deletePicList.get(0).mideaId);
	}

	@Test
	public void picturesAddedToANoteComeBackWithIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<String> pictures = new ArrayList<String>();
		for (String name : new String[] { "fence.jpg", "gate.jpg" }) {
			File file = new File(app.getCacheDir(), name);
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			pictures.add(file.getPath());
		}
		final AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("catid", -1)).setup().get();
		editor.titleEdit.setText("Garden");
		// what the picture screen (DealImageActivity) hands back
		editor.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", pictures));
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return editor.noteData.images.size() == 2;
		}));
		editor.findViewById(R.id.Button_save).performClick();
		assertTrue(SyncTestHelper.waitFor(editor::isFinishing));

		final cn.ralvitor.ecalendar.tools.mine.AttachmentActivity attachments = Robolectric
				.buildActivity(cn.ralvitor.ecalendar.tools.mine.AttachmentActivity.class).setup().get();
		final android.widget.GridView grid = (android.widget.GridView) attachments.findViewById(R.id.gridview);
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
		}));
		grid.performItemClick(null, 0, 0);
		Intent viewer = shadowOf(attachments).getNextStartedActivity();
		assertTrue(pictures.contains(viewer.getStringArrayExtra("pic_paths")[0]));
	}

	@Test
	public void checklistComesBackToTheEditor() {
		TodoActivity checklist = Robolectric.buildActivity(TodoActivity.class).setup().get();
		checklist.inputView.setContent("eggs");
		checklist.findViewById(R.id.btn_complete).performClick();
		Intent result = shadowOf(checklist).getResultIntent();
		assertEquals("eggs", result.getStringArrayListExtra("contents").get(0));
		assertEquals("check", result.getStringArrayListExtra("checkeds").get(0));
	}

	@Test
	public void checklistEditorsBackKeyAsksAndKeepsTheScreenUntilAnswered() {
		AddRichNoteActivity editor = Robolectric.buildActivity(AddRichNoteActivity.class).setup().get();
		editor.findViewById(R.id.btn_todo).performClick();
		TodoActivity checklist = Robolectric.buildActivity(TodoActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		checklist.inputView.setContent("eggs");
		pressBack(checklist);
		assertFalse(checklist.isFinishing());
		assertEquals("Save this to-do?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		assertEquals("eggs", shadowOf(checklist).getResultIntent().getStringArrayListExtra("contents").get(0));
		// as a tap on the checklist's item opens its text
		TodoEditActivity item = Robolectric.buildActivity(TodoEditActivity.class, new Intent().putExtra("content", "eggs")).setup().get();
		((EditText) item.findViewById(R.id.et_content)).setText("milk");
		pressBack(item);
		assertFalse(item.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		assertEquals("milk", shadowOf(item).getResultIntent().getStringExtra("content"));
	}

	/** Opens the one unsynced note in the plain editor and waits for its data. */
	private static AddNoteActivity openedFromTheUnsyncedList() throws Exception {
		ShowNotSyncDataActivity unsynced = Robolectric.buildActivity(ShowNotSyncDataActivity.class).setup().get();
		ListView rows = (ListView) unsynced.findViewById(R.id.search_result_listview);
		assertTrue(SyncTestHelper.waitFor(() -> rows.getAdapter().getCount() == 1));
		shadowOf(rows).performItemClick(0);
		AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(unsynced).getNextStartedActivity()).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> editor.progressLayout.getVisibility() == View.GONE));
		return editor;
	}

	private static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void fastAddChecklistIsSavedAsTheNotesTodoMarkup() {
		TodoActivity checklist = Robolectric.buildActivity(TodoActivity.class,
				new Intent().putExtra("isFromFastAdd", true)).setup().get();
		checklist.inputView.setContent("eggs");
		checklist.inputView.onClick(null);
		checklist.findViewById(R.id.btn_complete).performClick();
		assertTrue(checklist.noteData.id > 0);
		ArrayList<NoteBookTodoBean> items = UtilsManager.getTodoList(checklist.noteData.title);
		assertEquals(1, items.size());
		assertEquals("eggs", items.get(0).content);
		assertEquals("checked", items.get(0).checked);
	}

	@Test
	public void viewerReturnsTheDeletedPicture() throws Exception {
		File picture = smallPicture("p.png");
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class,
				new Intent().putExtra("pic_paths", new String[] { picture.getPath(), picture.getPath() })).setup().get();
		Thread.sleep(300);
		idle();
		viewer.findViewById(R.id.button_delete).performClick();
		viewer.findViewById(R.id.action).performClick();
		ArrayList<Integer> deleted = shadowOf(viewer).getResultIntent().getIntegerArrayListExtra("positionArray");
		assertEquals(1, deleted.size());
		assertEquals(0, deleted.get(0).intValue());
		assertFalse(shadowOf(viewer).getResultIntent().getBooleanExtra("isDeleteAll", true));
	}

	/** A 4x4 PNG of the given name in the app's cache folder. */
	private static File smallPicture(String name) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return picture;
	}
}
