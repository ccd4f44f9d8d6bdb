package cn.ralvitor.ecalendar.tools.weather;

/**
 * Loads one weather icon at the size the info view draws it, then asks for a redraw.
 */
final class IconLoadTask implements Runnable {
    final WeatherInfoTabView view;
    final int code;
    final int desc;
    final int width;
    final int height;

    IconLoadTask(WeatherInfoTabView view, int code, int desc, int width, int height) {
        this.view = view;
        this.code = code;
        this.desc = desc;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        this.view.loadScaledIcon(this.code, this.desc, this.width, this.height);
        this.view.loadingIcons.remove(Integer.valueOf(this.code + this.desc));
        this.view.handler.sendEmptyMessage(0);
    }
}
