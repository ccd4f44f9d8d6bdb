package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The note's group picker, opened from the note's "my book" button: it lists the stored groups,
 * and a group's edit icon opens that group's editor.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteBookGroupScreenTest {

    @Test
    public void groupsAreListedAndTheEditIconOpensTheGroup() throws Exception {
        EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
        bean.id = -1;
        bean.labelName = "Recipes";
        bean.time = System.currentTimeMillis();
        int id = (int) DBManager.open(RuntimeEnvironment.getApplication()).insertOneNoteBookGroup(bean);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteBookGroupActivity.class).putExtra("catid", -1);
        final NoteBookGroupActivity activity = Robolectric.buildActivity(NoteBookGroupActivity.class, open).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertTrue(SyncTestHelper.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1));
        int position = grid.getAdapter().getCount() - 1;

        View row = grid.getAdapter().getView(position, null, grid);
        assertEquals("Recipes", ((TextView) row.findViewById(R.id.textView4)).getText().toString());
        row.findViewById(R.id.imageView1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteAddGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("noteGroupId", 0));
    }

    @Test
    public void groupAddedIsListedOnlyWhenTheGridIsTold() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteBookGroupActivity.class).putExtra("catid", -1);
        final NoteBookGroupActivity activity = Robolectric.buildActivity(NoteBookGroupActivity.class, open).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertTrue(SyncTestHelper.waitFor(() -> grid.getAdapter() != null));
        final int shown = grid.getAdapter().getCount();
        activity.findViewById(R.id.Button_add).performClick();
        Intent add = Shadows.shadowOf(activity).getNextStartedActivity();
        // as the group editor saves a new group and returns
        EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
        bean.id = -1;
        bean.labelName = "Garden";
        bean.time = System.currentTimeMillis();
        DBManager.open(RuntimeEnvironment.getApplication()).insertOneNoteBookGroup(bean);
        Shadows.shadowOf(activity).receiveResult(add, android.app.Activity.RESULT_OK, new Intent());
        // the reload runs on its own thread while the grid keeps drawing what it was told of
        Thread.sleep(500);
        assertEquals(shown, grid.getAdapter().getCount());
        assertTrue(SyncTestHelper.waitFor(() -> grid.getAdapter().getCount() == shown + 1));
    }

    @Test
    public void syncedGroupWithANeverSyncedDeletedNoteCanBeDeleted() throws Exception {
        DBManager db = DBManager.open(RuntimeEnvironment.getApplication());
        EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
        bean.id = -1;
        bean.sid = "g1";
        bean.labelName = "Trips";
        bean.time = System.currentTimeMillis();
        int id = (int) db.insertOneNoteBookGroup(bean);
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.lineType = 1;
        note.catId = id;
        note.flag = 7;
        note.sid = "";
        db.insertOneDataToEcalendarTableData(note);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteBookGroupActivity.class).putExtra("catid", -1);
        final NoteBookGroupActivity activity = Robolectric.buildActivity(NoteBookGroupActivity.class, open).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertTrue(SyncTestHelper.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1));
        int position = grid.getAdapter().getCount() - 1;

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
