package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The task's place: a keyword searched in the screen's city is found, picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class TaskPlaceTest {

	@Test
	public void searchedPlaceIsPickedAndHandedBack() throws Exception {
		TaskPlaceEditActivity edit = Robolectric.buildActivity(TaskPlaceEditActivity.class).setup().get();
		ShadowActivity.IntentForResult search = searchedOnTheEditor(edit, "Library");
		assertEquals(TaskPlaceSelectActivity.class.getName(), search.intent.getComponent().getClassName());

		final TaskPlaceSelectActivity select = pickerWithResults(search.intent);
		final ListView list = select.findViewById(R.id.lv_place);
		// the screen's city is Nanjing (025): its library only, not Beijing's
		assertEquals(1, select.searchAdapter.getCount());
		shadowOf(list).performItemClick(0);
		Intent picked = shadowOf(select).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

		shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, picked);
		ShadowLooper.idleMainLooper();
		edit.findViewById(R.id.button_ok).performClick();
		assertEquals("Jinling Library", new JSONObject(shadowOf(edit).getResultIntent().getStringExtra("location")).getString("address"));

		// opened with no keyword the picker lists its history; a tap on the picked place's row hands it back
		final TaskPlaceSelectActivity again = Robolectric.buildActivity(TaskPlaceSelectActivity.class).setup().get();
		final ListView rows = again.findViewById(R.id.lv_place);
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
		}));
		shadowOf(rows).performItemClick(0);
		assertEquals("Jinling Library", new JSONObject(shadowOf(again).getResultIntent().getStringExtra("location")).getString("address"));
	}

	@Test
	public void moreResultsAreOfferedUnderTheResults() throws Exception {
		TaskPlaceEditActivity edit = Robolectric.buildActivity(TaskPlaceEditActivity.class).setup().get();
		final ListView list = pickerWithResults(searchedOnTheEditor(edit, "Library").intent).findViewById(R.id.lv_place);

		// the end of the results offers more; a tap there asks for the next page, and the list says it found none
		assertTrue(TaskListsJobTest.listText(list), TaskListsJobTest.listText(list).contains("More places"));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return TaskListsJobTest.listText(list).contains("No places found.");
		}));
	}

	/** Types the keyword on the place editor, on wifi, and taps search: the picker it asks for. */
	private static ShadowActivity.IntentForResult searchedOnTheEditor(TaskPlaceEditActivity edit, String keyword) throws Exception {
		LocalServer.ensureStarted();
		SyncTestHelper.onWifi(RuntimeEnvironment.getApplication());
		EditText place = edit.findViewById(R.id.editText_task_beizhu_insert1);
		shadowOf(edit).setCurrentFocus(place);
		place.setText(keyword);
		edit.findViewById(R.id.search_button).performClick();
		return shadowOf(edit).getNextStartedActivityForResult();
	}

	/** The picker opened by the request, once its search has listed a result. */
	private static TaskPlaceSelectActivity pickerWithResults(Intent request) throws InterruptedException {
		final TaskPlaceSelectActivity select = Robolectric.buildActivity(TaskPlaceSelectActivity.class, request).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return select.searchAdapter.getCount() > 0;
		}));
		return select;
	}
}
