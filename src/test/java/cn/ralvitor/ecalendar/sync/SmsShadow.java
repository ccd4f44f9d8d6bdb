package cn.ralvitor.ecalendar.sync;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Test shadow of SmsManager: the test device has no SMS service, so divideMessage would throw.
 * Here the text stays one part; sends are recorded as Robolectric's own shadow records them.
 */
@Implements(SmsManager.class)
public class SmsShadow extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<String>();
        parts.add(text);
        return parts;
    }
}
