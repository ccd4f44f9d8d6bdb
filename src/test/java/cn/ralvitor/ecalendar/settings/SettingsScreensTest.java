package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.sync.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens: rows open their screens or change the setting they show.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static boolean sent(Activity activity, String action) {
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.week_start_layout).performClick();
        assertEquals(CalendarSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_account_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void weekStartChoiceIsStoredAndShown() {
        CalendarSettingActivity activity = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        activity.findViewById(R.id.view_layout).performClick();
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(null, null, 1, 1);
        assertEquals(1, MyPreferences.getInstance(activity).getWeekFirstDay());
        assertEquals(activity.getResources().getStringArray(R.array.first_day_of_week_type)[1], activity.valueText.getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(sent(activity, MidData.widgetMonth_update));
    }

    @Test
    public void weatherNotificationSwitchIsStored() {
        WeatherNotificationSettingActivity activity = Robolectric.buildActivity(WeatherNotificationSettingActivity.class).setup().get();
        boolean before = SettingsManager.getInstance(activity).isWeatherEnabled();
        activity.enableCheckBox.performClick();
        assertEquals(!before, SettingsManager.getInstance(activity).isWeatherEnabled());
    }

    @Test
    public void statusBarWeatherOffTellsTheNoticeReceiver() {
        SettingsManager.getInstance(Robolectric.buildActivity(AdvanceSettingsActivity.class).get()).setStatusBarWeatherEnabled(true);
        AdvanceSettingsActivity activity = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
        activity.onClick(activity.findViewById(R.id.linearLayout_settings_weahterStatus));
        assertTrue(sent(activity, MidData.viewHideNotification));
    }
}
