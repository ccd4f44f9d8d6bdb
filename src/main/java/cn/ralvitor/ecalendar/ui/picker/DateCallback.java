package cn.ralvitor.ecalendar.ui.picker;

/**
 * Told of the repeat confirmed in DatePickerDialog: the repeat type, its day value, whether it
 * never stops, and the stop date {year, month (1-based), day}.
 */
public interface DateCallback {
    void onResult(int repeatType, int dayValue, boolean neverStop, int[] stopDate);
}
