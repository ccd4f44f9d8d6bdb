/*
 * Drives a once-a-minute tick for MyService. Each tick compares today with the stored weather
 * date; a new day or a pending flag clears the flag, stores the date and posts message 1.
 * Otherwise the tick decides whether weather should refresh, either because the update interval
 * has passed or because day turned to night or back, and posts message 2 when a city is set. While
 * the service runs, the tick reschedules itself for the start of the next minute.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Calendar;

import cn.ralvitor.ecalendar.common.SettingsManager;

final class TimeTickHandler extends Handler {
    final MyService service;

    TimeTickHandler(MyService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Calendar cal = Calendar.getInstance();
        // locationHelper is fetched again on every tick, so the settings read below come from the
        // current SettingsManager instance.
        this.service.locationHelper = SettingsManager.getInstance(this.service.getApplicationContext());
        // today as yyyyMMdd
        int date = (cal.get(Calendar.YEAR) * 10000) + ((cal.get(Calendar.MONTH) + 1) * 100) + cal.get(Calendar.DAY_OF_MONTH);
        int date_old = this.service.locationHelper.getWeatherDate();
        // A new day or a pending weather request clears the pending flag and sends a time-changed
        // broadcast.
        if (this.service.isWeatherPending || date != date_old) {
            MyService.clearWeatherPending(this.service);
            this.service.locationHelper.setWeatherDate(date);
            this.service.handler.sendEmptyMessage(1);
        } else {
            int c = cal.get(Calendar.HOUR_OF_DAY);
            boolean isUpdate = false;
            boolean isForceUpdate = false;
            long update_interval = this.service.locationHelper.getUpdateInterval();
            long last_update_time = this.service.locationHelper.getLastUpdateTime();
            // A last update time more than 10 seconds in the future means the clock moved back, so
            // the stored time is reset to now.
            if (System.currentTimeMillis() - last_update_time < -10000) {
                this.service.locationHelper.setLastUpdateTime(System.currentTimeMillis());
            }
            // An interval of -1 turns off forced refresh. For example, an interval of 3600000 with
            // the last update 4000000 ms ago forces a refresh with arg1 set to 1.
            if (System.currentTimeMillis() - last_update_time > update_interval && update_interval != -1) {
                isForceUpdate = true;
                isUpdate = true;
            } else {
                // true when the stored day/night flag differs from the current hour
                boolean dayFlagChanged = this.service.locationHelper.getDayFlag();
                // Hours 6 to 17 count as day, and 18 to 5 count as night.
                if (c >= 6 && c < 18) {
                    this.service.locationHelper.setDayFlag(true);
                    dayFlagChanged = !dayFlagChanged;
                } else {
                    this.service.locationHelper.setDayFlag(false);
                }
                if (dayFlagChanged) {
                    isUpdate = true;
                }
            }
            // With no stored city name nothing is sent, even when a refresh is due.
            if (!TextUtils.isEmpty(this.service.locationHelper.getCityName()) && isUpdate) {
                Message weatherMsg = new Message();
                weatherMsg.what = 2;
                weatherMsg.arg1 = isForceUpdate ? 1 : 0;
                this.service.handler.sendMessage(weatherMsg);
            }
        }
        if (this.service.isRunning) {
            // The delay aligns the tick to the minute boundary: at 45000 ms past the minute, the
            // delay is 15000 ms.
            this.service.locationTimer.scheduleTick(60000 - (System.currentTimeMillis() % 60000));
        }
    }

    public final void scheduleTick(long time) {
        // Removing any pending tick first keeps at most one tick queued, so repeated calls do not
        // multiply ticks.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), time);
    }
}
