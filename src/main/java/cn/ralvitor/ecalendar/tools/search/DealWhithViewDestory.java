/*
 * Declares a single no-argument destroyView method for implementing classes to provide.
 */
package cn.ralvitor.ecalendar.tools.search;

public interface DealWhithViewDestory {
	public void destroyView();
}
