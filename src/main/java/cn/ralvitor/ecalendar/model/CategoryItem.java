package cn.ralvitor.ecalendar.model;

/**
 * One category the task category screen offers, by its id (1000 task, -1 none, 1003 to 1005
 * birthdays and anniversaries).
 */
public class CategoryItem {
	public int id;

	public CategoryItem(int id) {
		this.id = id;
	}
}
