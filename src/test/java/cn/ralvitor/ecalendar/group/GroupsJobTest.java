package cn.ralvitor.ecalendar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The group tab: every stored group on the "all" page, each typed page (own, published,
 * followed) with its own groups, and the drawer switching pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {

    private static void store(String name, int type) {
        EcalendarNoteBookGroupBean bean = new EcalendarNoteBookGroupBean();
        bean.id = -1;
        bean.labelName = name;
        bean.type = type;
        bean.time = System.currentTimeMillis();
        DBManager.open(RuntimeEnvironment.getApplication()).insertOneNoteBookGroup(bean);
    }

    private static java.util.List<String> names(java.util.List groups) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (Object o : groups) {
            names.add(((EcalendarNoteBookGroupBean) o).labelName);
        }
        return names;
    }

    @Test
    public void groupsAreListedAllAndByTypeAndTheDrawerSwitchesPages() throws Exception {
        store("Family", 0);
        store("Club news", 2);
        GroupMainActivity activity = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 30 && (activity.loading || activity.pageList == null || activity.pageList.isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        assertTrue(names(activity.pageList).contains("Family") && names(activity.pageList).contains("Club news"));
        assertTrue(names(activity.groupLists[0]).contains("Family") && !names(activity.groupLists[0]).contains("Club news"));
        assertTrue(names(activity.groupLists[2]).contains("Club news"));
        for (Object o : activity.groupLists[2]) {
            assertTrue(((EcalendarNoteBookGroupBean) o).isFollowed);
        }

        new DrawerSelectListener(activity).onItemSelected(4);
        assertEquals(activity.getString(R.string.group_praises),
                ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        assertTrue(activity.groupPages[2].getParent() != null && activity.allView.getParent() == null);
    }
}
