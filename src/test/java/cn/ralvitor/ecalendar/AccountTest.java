package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.ralvitor.ecalendar.sync.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account centre (PersonalCenterActivity): a long nickname is shortened to 18 characters
 * and "..". The "more" screen (MoreInfoActivity) shows its account and settings headers and sends a
 * signed-out user to log in for messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void longNicknameIsShortened() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        PersonalCenterActivity.userName = "abcdefghijklmnopqrstuvwxy";
        center.handler.handleMessage(center.handler.obtainMessage(0));
        assertEquals("abcdefghijklmnopqr..", center.nicknameText.getText().toString());
    }

    @Test
    public void moreInfoShowsHeadersAndAsksASignedOutUserToLogIn() {
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        assertEquals(2, ((ListView) more.findViewById(R.id.expand_list)).getHeaderViewsCount());
        more.findViewById(R.id.ivMessage).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.ivBack).performClick();
        assertTrue(more.isFinishing());
    }
}
