package cn.ralvitor.ecalendar.bean;

/**
 * One life message: a comment or reply someone left on the user's post or comment.
 */
public class LifeMessageBean {
	public String fromId = "";
	public String messageId = "";
	/** Who wrote it, what, when (milliseconds), and on which post (its id and text). */
	public String nick = "";
	public String avatar = "";
	public String content = "";
	public long time;
	public String postId = "";
	public String postContent = "";
}
