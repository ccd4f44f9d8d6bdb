package cn.ralvitor.ecalendar.mainmyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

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
}
