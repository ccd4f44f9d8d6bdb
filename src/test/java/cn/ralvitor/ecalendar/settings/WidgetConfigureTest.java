package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.SeekBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A widget's configure screen, started as the launcher starts it when the widget is added: the
 * chosen style and transparency are saved where the widget reads them, and the host is told OK.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {

    @Test
    public void weatherWidgetSavesDarkStyleAndOpacity() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ConfigureWeatherActivity activity = Robolectric.buildActivity(ConfigureWeatherActivity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.config_opacity_seekbar)).setProgress(70);
        assertEquals("70%", activity.opacityText.getText().toString());
        activity.findViewById(R.id.second_option).performClick();
        activity.findViewById(R.id.config_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // 70% transparency is alpha 76; the dark style is 0.
        assertEquals("076", AppSettings.getInstance(activity).getString("widget7"));
    }

    @Test
    public void cancelLeavesTheWidgetUnadded() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8);
        ConfigureWeatherActivity activity = Robolectric.buildActivity(ConfigureWeatherActivity.class, intent).setup().get();
        activity.findViewById(R.id.config_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
