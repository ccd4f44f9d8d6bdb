package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather widget's tap row of the widget settings: the app left or chosen on ChooseAppActivity
 * is what the row shows when the settings open again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseAppTest {

    /** Opens the widget settings and taps the weather widget's row; gives the app chooser it opens. */
    private static ChooseAppActivity openChooser() {
        WidgetSettingsActivity settings = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        settings.findViewById(R.id.linearLayout_widgetSettings_weatherWidgetClick).performClick();
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChooseAppActivity.class, started).setup().get();
    }

    private static String shownApp() {
        WidgetSettingsActivity settings = Robolectric.buildActivity(WidgetSettingsActivity.class).setup().get();
        return ((TextView) settings.findViewById(R.id.textView_widgetSettings_weatherWidgetClick)).getText().toString();
    }

    @Test
    public void chosenAppShowsOnTheWidgetSettings() throws Exception {
        // leaving the chooser by back keeps the default it sets
        ChooseAppActivity chooser = openChooser();
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(chooser.isFinishing());
        assertEquals(chooser.getString(2131493273), shownApp());

        chooser = openChooser();
        final ListView apps = (ListView) chooser.findViewById(R.id.list);
        assertTrue(SyncTestHelper.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0));
        String name = (String) apps.getAdapter().getItem(0);
        shadowOf(apps).performItemClick(0);
        assertEquals(name, shownApp());
    }
}
