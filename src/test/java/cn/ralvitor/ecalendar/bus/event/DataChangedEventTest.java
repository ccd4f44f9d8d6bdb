package cn.ralvitor.ecalendar.bus.event;

import static org.junit.Assert.assertEquals;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Posters and subscribers of data changes meet on one event class.
 */
@RunWith(RobolectricTestRunner.class)
public class DataChangedEventTest {
    DataChangedEvent received;

    public void onEvent(DataChangedEvent event) {
        received = event;
    }

    @Test
    public void subscriberReceivesThePostedChange() {
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(new DataChangedEvent(6));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(6, received.type);
        assertEquals(6, received.causeBy);
    }
}
