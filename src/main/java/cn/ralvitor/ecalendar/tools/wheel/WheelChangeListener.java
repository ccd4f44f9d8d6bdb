package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Told the new item of a WheelView each time its current item changes (the date and time
 * pickers' form of OnWheelChangedListener).
 */
public interface WheelChangeListener {
	void onChanged(int newValue);
}
