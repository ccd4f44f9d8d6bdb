package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.LoginActivity;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.locked.PatternCell;
import cn.ralvitor.ecalendar.tools.locked.UnlockGesturePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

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

    /** A row is drawn with a size and says in words what it opens. */
    private static void assertShown(View row, String words) {
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        assertEquals(words, ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertShown(activity.findViewById(R.id.week_start_layout), "Calendar settings");
        assertShown(activity.findViewById(R.id.settings_account_layout), "Account");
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
    public void storedWeekStartIsShownWhenReopened() {
        CalendarSettingActivity activity = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        activity.findViewById(R.id.view_layout).performClick();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 1, 1);
        activity = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
        assertEquals(activity.getResources().getStringArray(R.array.first_day_of_week_type)[1], activity.valueText.getText().toString());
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

    @Test
    public void gestureLockIsTurnedOnThenOffAfterTheGesture() {
        GeneralSettingsActivity activity = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        CheckBox lock = (CheckBox) activity.findViewById(R.id.general_lock_check);
        assertFalse(lock.isChecked());
        activity.findViewById(R.id.general_lock).performClick();
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateGesturePasswordActivity.class.getName(), create.intent.getComponent().getClassName());
        // The user draws a gesture there: it is kept and the screen answers OK.
        ApplicationManager.getInstance().getLockedHelper().setChosenPattern(
                Arrays.asList(PatternCell.of(0, 0), PatternCell.of(0, 1), PatternCell.of(0, 2), PatternCell.of(1, 2)));
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, null);
        assertTrue(lock.isChecked());
        // Turning it off asks for the gesture first.
        activity.findViewById(R.id.general_lock).performClick();
        ShadowActivity.IntentForResult unlock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        assertFalse(lock.isChecked());
        assertFalse(ApplicationManager.getInstance().getLockedHelper().isEnabled());
    }

    @Test
    public void moreTabGridOpensTheSettings() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        shadowOf(grid).performItemClick(0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The More tab's tools are named in words, not by view or resource names. */
    @Test
    public void moreTabToolsAreNamedInWords() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.append(((TextView) grid.getChildAt(i).findViewById(R.id.tools_title)).getText()).append('/');
        }
        assertTrue(shown.toString(), shown.toString().startsWith("Settings/My account/Theme/Holidays/"));
        assertFalse(shown.toString(), shown.toString().matches("(?s).*(Button\\d|Icon\\d|Setting Theme|User zone).*"));
    }

    @Test
    public void soundSwitchIsSavedInTheBackground() throws Exception {
        final GeneralSettingsActivity activity = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        boolean before = SettingsManager3.getInstance(activity).isSoundEnabled();
        activity.findViewById(R.id.general_sound).performClick();
        assertTrue(SyncTestHelper.waitFor(() -> SettingsManager3.getInstance(activity).isSoundEnabled() != before));
        assertEquals(!before, ((CheckBox) activity.findViewById(R.id.general_sound_check)).isChecked());
    }

    @Test
    public void helpRowOpensItsPage() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        activity.findViewById(R.id.help_qa).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(cn.ralvitor.ecalendar.WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webUrl").startsWith("http://www.calendar.example/share/"));
    }
}
