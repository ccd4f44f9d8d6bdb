package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

/**
 * Rings for the reminder screens until stopped: an alarm plays its ring (ringPath, else the
 * default alarm sound) in a loop, and vibrates too when ringState is "1"; a notice ("isNotice")
 * plays the notification sound once and vibrates once.
 */
public class RingService extends Service {
    private MediaPlayer player;
    private Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopRing();
        if (intent == null) {
            return START_NOT_STICKY;
        }
        boolean isNotice = intent.getBooleanExtra("isNotice", false);
        String ringPath = intent.getStringExtra("ringPath");
        Uri uri = TextUtils.isEmpty(ringPath) ? RingtoneManager.getDefaultUri(
                isNotice ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_ALARM) : Uri.parse(ringPath);
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(isNotice ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_ALARM);
            player.setDataSource(this, uri);
            player.setLooping(!isNotice);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNotice || "1".equals(intent.getStringExtra("ringState"))) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 800, 600}, isNotice ? -1 : 0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopRing();
        super.onDestroy();
    }

    private void stopRing() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
