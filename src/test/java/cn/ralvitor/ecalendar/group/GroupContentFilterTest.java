package cn.ralvitor.ecalendar.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.Button;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A group's content list, opened as the group tab opens it: the filter drawer's rows pick what
 * the list shows, and the filter button names the pick.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupContentFilterTest {

    @Test
    public void filterDrawerRowPicksWhatTheListShows() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        // the start screen opens the note store before any group is shown
        NoteDbHelper.open(app);
        EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
        bean.id = -1;
        bean.labelName = "Family";
        bean.time = System.currentTimeMillis();
        bean.id = (int) DBManager.open(app).insertOneNoteBookGroup(bean);
        Intent intent = new Intent(app, GroupContentListActivity.class).putExtra("catId", bean.id)
                .putExtra("isSubscribeGroup", false).putExtra("isHasJoinGroup", true);
        GroupContentListActivity activity = Robolectric.buildActivity(GroupContentListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Button filter = (Button) activity.findViewById(R.id.btn_source_filter);
        filter.performClick();
        GroupContentFilterDrawerView drawer = (GroupContentFilterDrawerView) activity.findViewById(R.id.groupFilterDrawer);
        ShadowLooper.idleMainLooper();
        drawer.findViewById(R.id.ll_first).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Events", filter.getText().toString());
    }
}
