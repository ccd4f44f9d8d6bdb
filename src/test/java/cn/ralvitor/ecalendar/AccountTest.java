package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account centre (PersonalCenterActivity): a long nickname is shortened to 18 characters
 * and "..".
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
}
