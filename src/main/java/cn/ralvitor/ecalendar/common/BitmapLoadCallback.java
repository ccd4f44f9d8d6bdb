package cn.ralvitor.ecalendar.common;

/**
 * Asks the week view to take an icon again once it has loaded.
 */
final class BitmapLoadCallback {
    final MyWeekView view;
    final int iconId;

    BitmapLoadCallback(MyWeekView view, int iconId) {
        this.view = view;
        this.iconId = iconId;
    }

    void onLoaded() {
        view.loadBitmap(iconId);
    }
}
