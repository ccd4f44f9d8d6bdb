package cn.ralvitor.ecalendar.myday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** My day: the pictures of a day's notes. */
@RunWith(RobolectricTestRunner.class)
public class MyDayPictureTest {

    @Test
    public void pictureScreenShowsTheDaysNotePictures() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.lineType = 1;
        note.title = "beach";
        note.syear = 2024;
        note.smonth = 3;
        note.sdate = 5;
        note.data = "{\"medias\":[{\"path\":\"/sdcard/a.jpg\",\"type\":1,\"action\":\"\"},"
                + "{\"path\":\"/sdcard/b.amr\",\"type\":2,\"action\":\"\"},"
                + "{\"path\":\"/sdcard/gone.jpg\",\"type\":1,\"action\":\"D\"}]}";
        DBManager.open(app).insertOneDataToEcalendarTableData(note);
        Intent intent = new Intent(app, MyDayPictureActivity.class).putExtra("year", 2024).putExtra("month", 3).putExtra("date", 5);
        MyDayPictureActivity activity = Robolectric.buildActivity(MyDayPictureActivity.class, intent).setup().get();
        for (int i = 0; i < 40 && activity.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, activity.adapter.getCount());

        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[] { "/sdcard/a.jpg" }, viewer.getStringArrayExtra("pic_paths"));
    }
}
