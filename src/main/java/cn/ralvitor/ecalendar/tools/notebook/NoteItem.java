package cn.ralvitor.ecalendar.tools.notebook;

/**
 * One post of a loaded list (such as the feedback list), with its comment count.
 */
public class NoteItem {
	public int id;
	public int commentCount;
}
