/*
 * Turns numbered service messages into app broadcasts. Message 1 announces a time change and 2
 * announces a weather update. Message 4 announces an automatic location change and then posts
 * message 2 through service.handler. Other codes are ignored.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    final MyService service;

    ServiceHandler(MyService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 1:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged"));
                return;
            case 2:
                intent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
                // arg1 carries the force flag: TimeTickHandler sets 1 for a forced update and 0
                // otherwise, and an empty message gives 0.
                intent.putExtra("isQiangzhi", msg.arg1);
                this.service.sendBroadcast(intent);
                return;
            case 4:
                this.service.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED"));
                this.service.handler.sendEmptyMessage(2);
                return;
            default:
                return;
        }
    }
}
