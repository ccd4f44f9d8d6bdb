package cn.ralvitor.ecalendar.mainmyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Managing the groups: in edit mode a tapped group is hidden and marked for the next sync. */
@RunWith(RobolectricTestRunner.class)
public class LifeManageTest {

	private static int isShow(DBManager db, long id) {
		Cursor c = db.getOneNoteBookGroupById((int) id);
		c.moveToFirst();
		int shown = c.getInt(9);
		c.close();
		return shown;
	}

	@Test
	public void editModeHidesATappedGroup() throws Exception {
		SyncTestHelper.newInstall(RuntimeEnvironment.application);
		final DBManager db = DBManager.open(RuntimeEnvironment.application);
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = "Work";
		final long id = db.insertOneNoteBookGroup(group);

		final LifeManageActivity activity = Robolectric.buildActivity(LifeManageActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> !activity.items.isEmpty()));
		int index = -1;
		for (int i = 0; i < activity.items.size(); i++) {
			if (((EcalendarNoteBookGroupBean) activity.items.get(i)).id == id) {
				index = i;
			}
		}
		// out of edit mode a tap changes nothing
		activity.listView.performItemClick(null, index + 1, index + 1);
		Thread.sleep(200);
		assertEquals(1, isShow(db, id));

		activity.editButton.performClick();
		activity.listView.performItemClick(null, index + 1, index + 1);
		assertTrue(SyncTestHelper.waitFor(() -> isShow(db, id) == 0));
	}

	@Test
	public void pickedCountriesShowInTheCountriesRow() throws Exception {
		LocalServer.ensureStarted();
		SyncTestHelper.onWifi(RuntimeEnvironment.getApplication());
		LifeManageActivity activity = Robolectric.buildActivity(LifeManageActivity.class).setup().get();
		activity.listView.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		final ImportCountryActivity picker = Robolectric.buildActivity(ImportCountryActivity.class, started).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.lv_country);
		assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter().getCount() == 2));
		shadowOf(list).performItemClick(0); // Japan
		picker.findViewById(R.id.btn_save).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> picker.isFinishing()));

		shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Japan ", activity.selectedCountries);
		if (activity.countryView != null) {
			assertEquals("Japan ", ((TextView) activity.countryView).getText().toString());
		}
	}
}
