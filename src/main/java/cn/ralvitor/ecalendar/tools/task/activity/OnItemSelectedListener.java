/*
 * Receives a menu pick: the chosen item index and the number of items.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

public interface OnItemSelectedListener {

	public abstract void onItemSelected(int i, int j);
}
