package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.manager.AvatarLoader;

/**
 * Loads the weekly ad image off the UI thread and redraws the week view with it.
 */
final class LoadAdImageRunnable implements Runnable {
    final MyWeekView view;
    final String url;

    LoadAdImageRunnable(MyWeekView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = new AvatarLoader(StoragePaths.imageCachePath).loadBitmap(url, 0);
                if (bitmap != null) {
                    MyWeekView.adBitmap = bitmap;
                    view.postInvalidate();
                }
            }
        }.start();
    }
}
