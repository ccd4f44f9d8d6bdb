package cn.ralvitor.ecalendar.tools.notebook;

/**
 * One post of a loaded list (such as the feedback list), with its comment count.
 */
public class NoteItem {
	public int id;
	public int commentCount;
	/** The writer, the text and when it was written (milliseconds). */
	public String nick = "";
	public String content = "";
	public long createTime;
	/** The post as the server gave it (JSON), for its detail screen. */
	public String json = "";
}
