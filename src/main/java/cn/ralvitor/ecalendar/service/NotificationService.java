/*
 * Keeps a single ongoing, non-clearable weather notification with id 1. Each start cancels that
 * notification if weather is disabled, then refreshWeather re-reads the temperature and city from
 * settings. With no city it sends message 1 to WeatherHandler; otherwise it starts a
 * WeatherLoadThread. updateNotification stops the service when weather is off. Otherwise it builds
 * the RemoteViews from the text and icon fields, showing the weather layout only when both
 * temperature and city are non-empty, with the text color taken from getTextColor.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

public class NotificationService extends Service {

    /**
     * The app icon is the default until setWeatherIcon replaces it with the weather's icon.
     */
    int iconRes = Build.VERSION.SDK_INT > 20 ?  R.drawable.material_notification_icon
                    : R.drawable.notification_icon;
    /**
     * Displayed by updateNotification; only temperatureText and cityName decide which layout is
     * shown.
     */
    String titleText = "";
    String line1Text = "";
    String line2Text = "";
    String temperatureText = "";
    String cityName = "";
    Handler handler = new WeatherHandler(this);

    void setWeatherIcon(String weatherType) {
        iconRes = WeatherIconProvider.getInstance().getIconRes(weatherType);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A start with a null intent does nothing.
        if (intent != null) {
            boolean isQiangzhi = intent.getBooleanExtra("isQiangzhi", false);
            // With weather disabled, notification 1 is cancelled here, but refreshWeather still
            // runs.
            if (SettingsManager.getInstance(this).isWeatherEnabled()) {
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
            }
            refreshWeather(isQiangzhi);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Synchronized, so two starts cannot re-read the fields and launch loads at the same moment.
     */
    private synchronized void refreshWeather(boolean isQiangzhi) {
        temperatureText = SettingsManager.getInstance(this).getWeatherTemp();
        cityName = SettingsManager.getInstance(this).getCityName();
        if (TextUtils.isEmpty(cityName)) {
            handler.sendEmptyMessage(1);
        } else {
            new WeatherLoadThread(this, isQiangzhi).start();
        }
    }

    public final void updateNotification() {
		// If weather has been disabled since the refresh began, the service stops itself and posts
		// nothing.
		if (!SettingsManager.getInstance(this).isWeatherEnabled()) {
			NotificationService.this.stopSelf();
			return;
		}
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 设置通知图标、说明文本和通知发送时间
        int icon = iconRes;
        CharSequence tickerText = null;
        long when = System.currentTimeMillis();
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_notification);
        // The ticker text is null, so the notification posts without ticker text.
        Notification notification = new Notification(icon, tickerText, when);
        notification.contentView = views;
        // The notification cannot be swiped away and stays listed as ongoing.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // 设置通知的信息
        Intent intent = new Intent(this, WeatherMainActivity.class);
        intent.putExtra("notification", true);
        intent.putExtra(TimeMasterActivity.fromClassName, NotificationService.class.getName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every update.
        PendingIntent pi = PendingIntent.getActivity(NotificationService.this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;
        if (!TextUtils.isEmpty(temperatureText) && !TextUtils.isEmpty(cityName)) {

            views.setViewVisibility(R.id.weather_layout, View.VISIBLE);
            views.setViewVisibility(R.id.no_weather_layout, View.GONE);
            // 图标
            views.setImageViewResource(R.id.weather_icon, iconRes);
            int color = getTextColor();
            // -100 means no color was chosen, and the layout's default text color is kept.
            if (color != -100) {
                // 设置字体颜色
                views.setTextColor(R.id.date_text, color);
                views.setTextColor(R.id.temp_text, color);
                views.setTextColor(R.id.line_1_text, color);
                views.setTextColor(R.id.line_2_text, color);
            }
            views.setTextViewText(R.id.date_text, titleText);
            views.setTextViewText(R.id.temp_text, temperatureText);
            views.setTextViewText(R.id.line_1_text, line1Text);
            views.setTextViewText(R.id.line_2_text, line2Text);
        } else {
            views.setViewVisibility(R.id.weather_layout, View.GONE);
            views.setViewVisibility(R.id.no_weather_layout, View.VISIBLE);
            int color = getTextColor();
            if (color != -100) {
                // 设置字体颜色
                views.setTextColor(R.id.tips_text, color);
            }
        }
        // Id 1 is the same id that onStart cancels, so each update replaces the previous one.
        notificationManager.notify(1, notification);
    }

    /**
     * Maps the color setting to a color: 0 to 6 give white, black, red, green, blue,
     * rgb(218,112,214) and yellow. Any other value returns -100, which is replaced by black below
     * API 11 and from API 21 on.
     */
    private int getTextColor() {
        SettingsManager setM = SettingsManager.getInstance(this);
        int color = -100;
        if (setM.getNotificationTextColor() == 0) {
            color = Color.WHITE;
        } else if (setM.getNotificationTextColor() == 1) {
            color = Color.BLACK;
        } else if (setM.getNotificationTextColor() == 2) {
            color = Color.RED;
        } else if (setM.getNotificationTextColor() == 3) {
            color = Color.GREEN;
        } else if (setM.getNotificationTextColor() == 4) {
            color = Color.BLUE;
        } else if (setM.getNotificationTextColor() == 5) {
            color = Color.rgb(218, 112, 214);
        } else if (setM.getNotificationTextColor() == 6) {
            color = Color.YELLOW;
        }

        if (color == -100 && (Build.VERSION.SDK_INT < 11
                || Build.VERSION.SDK_INT >= 21)) {
            color = Color.BLACK;
        }
        return color;
    }

}
