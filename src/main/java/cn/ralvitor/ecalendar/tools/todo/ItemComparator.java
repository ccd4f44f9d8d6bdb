package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.bean.TodoItem;

import java.util.Comparator;

/**
 * Orders todos: starred (priority) ones first, then the newest first by time.
 */
final class ItemComparator implements Comparator<TodoItem> {

	/**
	 * The owner (the list view or screen that sorts) is not needed for the order.
	 */
	ItemComparator(Object owner) {
	}

	@Override
	public int compare(TodoItem a, TodoItem b) {
		if (a.priority != b.priority) {
			return a.priority > b.priority ? -1 : 1;
		}
		return a.time > b.time ? -1 : (a.time == b.time ? 0 : 1);
	}
}
