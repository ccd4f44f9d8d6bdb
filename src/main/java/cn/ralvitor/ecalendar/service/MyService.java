/*
 * Background service that listens for call-state changes and a set of system and app broadcasts,
 * and drives periodic location-based weather updates. onCreate attaches one ScreenEventReceiver to
 * six actions and starts a TimeTickHandler tick after 100 ms. The static helpers take the service
 * instance and work on its fields. scheduleLocationAlarm sets or clears a repeating alarm whose
 * broadcast is one of the actions screenReceiver listens for. onDestroy undoes the registrations
 * and posts ServiceRestartTask through the timer.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;

public class MyService extends Service {
    TimeTickHandler locationTimer;
    ScreenEventReceiver screenReceiver;
    private TelephonyManager telephonyManager;
    private PhoneStateListener callStateListener;
    /**
     * Set to true again by onStart, which the default onStartCommand path calls, and set to false
     * in onDestroy.
     */
    boolean isRunning = true; // service is running
    /**
     * True from onCreate until clearWeatherPending runs.
     */
    boolean isWeatherPending = false;
    SettingsManager locationHelper = null;
    Handler handler = new ServiceHandler(this);

    /**
     * Always returns false after clearing the flag, so the result carries no information.
     */
    static boolean clearWeatherPending(MyService service) {
        service.isWeatherPending = false;
        return false;
    }

    static void startAutoLocation(MyService service) {
        MLog.d("开始自动定位并获取天气...");
        WeatherIconProvider locator = WeatherIconProvider.getInstance();
        service.locationHelper = SettingsManager.getInstance(service);
        locator.requestCityByLocation(service.getApplicationContext(), new WeatherUpdateCallback(service));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isWeatherPending = true;
        // telephonyManager is null here only on the first creation. The listener is replaced every
        // time, and onDestroy detaches it with LISTEN_NONE.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);// 获取系统服务
        }
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        screenReceiver = new ScreenEventReceiver(this);
        IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter needShowAutoLocation = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
        IntentFilter timeSetFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        IntentFilter netchangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter locationFilter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.START_LOCATION");
        // One receiver instance is registered six times; the single unregisterReceiver in
        // onDestroy removes all six registrations.
        registerReceiver(screenReceiver, screenOn);
        registerReceiver(screenReceiver, screenOff);
        registerReceiver(screenReceiver, needShowAutoLocation);
        registerReceiver(screenReceiver, timeSetFilter);
        registerReceiver(screenReceiver, netchangeFilter);
        registerReceiver(screenReceiver, locationFilter);
        locationTimer = new TimeTickHandler(this);
        locationTimer.scheduleTick(100);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (telephonyManager != null && callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        isRunning = false;
        // Posted after isRunning is cleared and the listeners are removed. The 100 ms delay lets
        // onDestroy finish first.
        locationTimer.postDelayed(new ServiceRestartTask(this),100);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the flags are always passed on as 1
        return super.onStartCommand(intent, 1, startId);
    }

    static void scheduleLocationAlarm(MyService service) {
        MLog.d("开始设定定时定位并获取天气...");
        service.locationHelper = SettingsManager.getInstance(service);
        Intent intent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.START_LOCATION");
        // Request code 0 with the same action gives the same PendingIntent on every call, so the
        // cancel in either branch finds the alarm set earlier.
        PendingIntent broadcast = PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        if (service.locationHelper.isAutoLocationEnabled()) {
            try {
                // Any earlier alarm for this broadcast is cancelled first. The new one first fires
                // one second later on the elapsed-realtime clock, which wakes the device and is
                // unaffected by wall-clock changes.
                alarmManager.cancel(broadcast);
                // repeat every 5 minutes
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000L, 300000L, broadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alarmManager.cancel(broadcast);
        }
    }
}
