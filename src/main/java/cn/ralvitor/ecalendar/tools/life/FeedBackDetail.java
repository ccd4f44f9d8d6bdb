package cn.ralvitor.ecalendar.tools.life;

/**
 * The post FeedBackDetailsActivity shows, as the server's post detail gives it.
 */
final class FeedBackDetail {
	String type = "";
	int id;
	String content = "";
	String summary = "";
	String shareLink = "";
	String goOut = "";
	String city = "";
	String[] imageUrls;
	String createTime = "";
	String uid = "";
	String avatar = "";
	String nick = "";
	String coverUrl = "";
	String extUrl = "";
	int commentCount;

	FeedBackDetail(FeedBackDetailsActivity activity) {
	}
}
