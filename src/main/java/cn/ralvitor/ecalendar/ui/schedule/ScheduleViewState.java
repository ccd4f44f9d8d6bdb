package cn.ralvitor.ecalendar.ui.schedule;

/**
 * State shared by the schedule screens: needRefresh is set when the weather shown with the
 * schedule has changed.
 */
public final class ScheduleViewState {
    public static boolean needRefresh = false;

    private ScheduleViewState() {
    }
}
