package cn.ralvitor.ecalendar.tools.spinnerwheel;

/**
 * Stand-in for the spinner wheel library's change listener (the app shipped the library
 * obfuscated inside its own package): told the old and new item each time the current item of a
 * WheelHorizontalView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(int oldValue, int newValue);
}
