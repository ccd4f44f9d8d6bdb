package cn.ralvitor.ecalendar.myday;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.ralvitor.ecalendar.manager.ImageLoader2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My day: the previous, the chosen and the next day as three pages. */
@RunWith(RobolectricTestRunner.class)
public class MainMyDayTest {

    @Test
    public void myDayBuildsPreviousTodayAndNextPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainMyDayView view = new MainMyDayView(activity, true, null, null, 2024, 3, 5,
                ImageLoader2.getInstance(activity), null);
        assertEquals(3, view.myFlowView.getChildCount());
    }
}
