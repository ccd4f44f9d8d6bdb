package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.bus.event.UserInfoUpdatedEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A changed profile reaches the personal centre: the profile screen posts the event that
 * PersonalCenterActivity reloads its avatar and name on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileChangeEventTest {
    boolean received;

    public void onEventMainThread(UserInfoUpdatedEvent event) {
        received = true;
    }

    @Test
    public void editedProfileTellsThePersonalCentre() {
        EventBus.getDefault().register(this);
        try {
            ActivityController<PersonalInfoActivity> screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
            PersonalInfoActivity.markInfoChanged(screen.get());
            screen.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(received);
    }
}
