package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;

/**
 * The UI side of NewMoreSoftActivity: message 1 (installed apps read again) ends a load; the ad
 * SDK offers no apps, so the footer says so.
 */
final class SoftHandler extends Handler {
    final NewMoreSoftActivity activity;

    SoftHandler(NewMoreSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loading = false;
            activity.footerProgress.setVisibility(View.GONE);
            activity.footerText.setText(R.string.more_soft_none);
            activity.footerText.setVisibility(View.VISIBLE);
        }
    }
}
