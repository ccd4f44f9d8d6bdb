package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The login choices that the settings screens open: each row says what it does, and the user
 * name row and the register button open the account login, the latter on its register page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChoicesTest {

    @Test
    public void rowsSayWhatTheyDoAndOpenTheAccountLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ViewGroup accountRow = (ViewGroup) activity.findViewById(2131361978);
        assertEquals("Log in with user name", ((TextView) accountRow.getChildAt(0)).getText().toString());
        assertTrue(accountRow.getHeight() > 0);

        accountRow.performClick();
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginGuideActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(!login.getBooleanExtra("regist_click", false));

        TextView register = (TextView) activity.findViewById(2131361965);
        assertEquals("Register", register.getText().toString());
        register.performClick();
        Intent regist = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginGuideActivity.class.getName(), regist.getComponent().getClassName());
        assertTrue(regist.getBooleanExtra("regist_click", false));
    }
}
