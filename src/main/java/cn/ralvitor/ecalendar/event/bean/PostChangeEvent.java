package cn.ralvitor.ecalendar.event.bean;

/**
 * Posted on the EventBus when a post changed (type 1: its comments, commentCount the new count)
 * or was deleted (type 2).
 */
public class PostChangeEvent {
	public int type;
	public int postId;
	public int commentCount;
}
