package cn.ralvitor.ecalendar.ui.schedule;

/**
 * State shared by the schedule screens: needRefresh is set when the weather shown with the
 * schedule has changed. An instance holds the weather view a screen shows (may be null), which
 * WeatherUpdateHandler refreshes when the weather data is checked.
 */
public final class ScheduleViewState {
    public static boolean needRefresh = false;

    /** A view showing the weather that can redraw itself from the stored data. */
    public interface WeatherView {
        void refresh();
    }

    /** The shown weather view; null when none. */
    public WeatherView weatherView;

    public ScheduleViewState() {
    }

    public ScheduleViewState(WeatherView weatherView) {
        this.weatherView = weatherView;
    }
}
