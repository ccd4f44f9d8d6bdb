package cn.ralvitor.ecalendar.common;

/**
 * Receives the weekly ad of the ad manager for the week view.
 */
final class AdInfoCallback {
    final MyWeekView view;

    AdInfoCallback(MyWeekView view) {
        this.view = view;
    }

    void onAdInfo(String imageUrl) {
        view.loadAdImage(imageUrl);
    }
}
