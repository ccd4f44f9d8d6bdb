package cn.ralvitor.ecalendar.tools.life;

/**
 * One comment under a post: who wrote it, to whom it replies, its text and time, and whether it
 * is the user's own (own 1, so it may be deleted).
 */
final class FeedBackComment {
	int id;
	String avatar = "";
	String nick = "";
	String replyToNick = "";
	String content = "";
	String time = "";
	int own;

	FeedBackComment(FeedBackDetailsActivity activity) {
	}
}
