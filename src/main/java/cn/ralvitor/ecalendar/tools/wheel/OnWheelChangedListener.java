package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old wheel value
	 * @param newValue the new wheel value
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
