package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.widget.MonthWidget4x4;
import cn.ralvitor.ecalendar.widget.MyWidget_Note4x1;
import cn.ralvitor.ecalendar.widget.myWidget_weather;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A widget's configure screen, started as the launcher starts it when the widget is added: the
 * chosen style and transparency are saved where the widget reads them, and the host is told OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class WidgetConfigureTest {

    /** The home screen binds a new weather widget (its provider) before it starts the configure screen. */
    private static int addWidget() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(myWidget_weather.class, R.layout.weather_widget);
    }

    @Test
    public void weatherWidgetSavesDarkStyleAndOpacity() {
        int id = addWidget();
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigureWeatherActivity activity = Robolectric.buildActivity(ConfigureWeatherActivity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.config_opacity_seekbar)).setProgress(70);
        assertEquals("70%", activity.opacityText.getText().toString());
        activity.findViewById(R.id.second_option).performClick();
        activity.findViewById(R.id.config_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // 70% transparency is alpha 76; the dark style is 0.
        assertEquals("076", AppSettings.getInstance(activity).getString("widget" + id));
    }

    @Test
    public void cancelLeavesTheWidgetUnadded() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, addWidget());
        ConfigureWeatherActivity activity = Robolectric.buildActivity(ConfigureWeatherActivity.class, intent).setup().get();
        activity.findViewById(R.id.config_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void monthWidgetSavesWhiteStyleAndAlphaWhereItReadsThem() {
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(MonthWidget4x4.class, R.layout.widget_month_4x4_layout);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigureMonthWidget4x4Activity activity = Robolectric.buildActivity(ConfigureMonthWidget4x4Activity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.alpha_seekbar)).setProgress(40);
        activity.findViewById(R.id.ll_style_two).performClick();
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // White (0), 40% transparent: alpha 153, in the store the month widget reads.
        assertEquals("0153", AppSettings.getInstance(activity).getString("widget" + id));
    }

    /** The note widget's two backgrounds are rows one can tap; the white one is stored where the widget reads it. */
    @Test
    public void noteWidgetShowsItsBackgroundsAndStoresTheWhiteOne() {
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(MyWidget_Note4x1.class, R.layout.widget_note_4x1);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigureRrecordActivity activity = Robolectric.buildActivity(ConfigureRrecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View black = activity.findViewById(R.id.ll_widgetset_black), white = activity.findViewById(R.id.ll_widgetset_white);
        assertTrue(black.getHeight() > 0 && white.getHeight() > 0 && white.getWidth() > 0);
        white.performClick();
        activity.findViewById(R.id.btn_widgetset_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // White (0) at the starting 70% transparency, alpha 76.
        assertEquals("076", MyPreferencesSimple.getInstance(activity).getWidgetIdAndBg("widget" + id));
    }

    /**
     * As the home screen adds a weather widget: the provider's XML names its configure screen,
     * which answers APPWIDGET_CONFIGURE, starts with the new id and tells the host OK.
     */
    @Test
    public void homeScreenFindsAndStartsTheWeatherConfigureScreen() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo receiver = pm.getReceiverInfo(new ComponentName(RuntimeEnvironment.getApplication(), myWidget_weather.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (!"appwidget-provider".equals(xml.getName())) xml.next();
        String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        List<ResolveInfo> screens = pm.queryIntentActivities(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        boolean declared = false;
        for (ResolveInfo info : screens) declared |= info.activityInfo.name.equals(configure);
        assertTrue(configure + " answers APPWIDGET_CONFIGURE", declared);
        int id = addWidget();
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(RuntimeEnvironment.getApplication(), configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(Class.forName(configure).asSubclass(Activity.class), intent).setup().get();
        activity.findViewById(R.id.config_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
