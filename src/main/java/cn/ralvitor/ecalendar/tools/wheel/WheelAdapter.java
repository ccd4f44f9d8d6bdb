/*
 * Gives a wheel its item count, each item's text and the longest text length.
 */
package cn.ralvitor.ecalendar.tools.wheel;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
