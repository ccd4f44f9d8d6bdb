package cn.ralvitor.ecalendar.common;

/**
 * Told the times chosen on a {@link TimeSetBar}.
 */
public interface TimeSetListener {
    void onStartTimeChanged(int hour, int minute);

    void onEndTimeChanged(int hour, int minute);
}
