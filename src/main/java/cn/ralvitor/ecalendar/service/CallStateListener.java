/*
 * Rebroadcasts a widget-update intent when the phone starts ringing; every other call state is
 * ignored.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener {
    final MyService service;

    CallStateListener(MyService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // 1 is TelephonyManager.CALL_STATE_RINGING; idle and off-hook fall through to default.
            case 1:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE"));
                return;
            default:
                return;
        }
    }
}
