package cn.ralvitor.ecalendar.mainmyday;

/** One comment of a post. */
final class LifeComment {
	int id;
	String uid = "";
	String nick = "";
	String avatar = "";
	String content = "";
	String replyToNick = "";
	String time = "";
}
