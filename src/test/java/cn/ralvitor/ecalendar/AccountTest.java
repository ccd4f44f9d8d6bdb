package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bus.event.UserInfoUpdatedEvent;
import cn.ralvitor.ecalendar.sync.LoginActivity;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account centre (PersonalCenterActivity): a long nickname is shortened to 18 characters
 * and "..", and the bound phone keeps its stored country code. The "more" screen
 * (MoreInfoActivity) shows its account and settings headers and sends a signed-out user to log in
 * for messages.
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
    public void boundPhoneKeepsItsCountryCodeWhenTheProfileChanges() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SyncTestHelper.newInstall(app);
        localserver.Store.Account phone = SyncTestHelper.phoneAccount(SyncTestHelper.server(), "7700900123", "pw44");
        // signed in with the UK code on a phone set to the US
        assertEquals(1000, AccountHelper.getInstance(app).login(phone.phone, phone.pwd, "44").status);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        EventBus.getDefault().post(new UserInfoUpdatedEvent());
        assertEquals("+44 7700900123", ((TextView) center.findViewById(R.id.tv_phone_number)).getText().toString());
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
