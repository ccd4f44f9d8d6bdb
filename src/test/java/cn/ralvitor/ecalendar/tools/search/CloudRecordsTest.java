package cn.ralvitor.ecalendar.tools.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The cloud records tab: its drawer of pages and the manual sync through SynService's Messenger. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordsTest {

    @Test
    public void drawerSwitchesBetweenAllDataAndNotes() {
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class, new Intent().putExtra("currentChildPosition", 0)).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_cloud_container);
        assertTrue(container.getChildAt(0) instanceof AllDataView);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(6, drawer.getAdapter().getCount());
        drawer.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof SearchCatView);
    }

    @Test
    public void syncWithoutAccountAsksToLogIn() {
        CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
        activity.findViewById(R.id.btn_sync).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void syncPressedBeforeTheServiceIsBoundDoesNotBlockLaterSyncs() {
        Application app = RuntimeEnvironment.getApplication();
        SynPreferences.getInstance(app).setUID("1001");
        final ArrayList<Integer> received = new ArrayList<Integer>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynService.class), service.getBinder());
        ActivityController<CloudActivity> controller = Robolectric.buildActivity(CloudActivity.class).create();
        CloudActivity activity = controller.get();
        activity.findViewById(R.id.btn_sync).performClick();
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_sync).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(-1, (int) received.get(0));
    }
}
