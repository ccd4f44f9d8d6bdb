package cn.ralvitor.ecalendar.mainmyday;

/** The post LifeDetailsActivity shows, as the post detail service gives it. */
public class LifePost {
	final LifeDetailsActivity activity;
	public String type = "";
	public int id;
	public String content = "";
	public String summary = "";
	public String shareLink = "";
	public String goOut = "";
	public String city = "";
	public String[] images;
	public String createTime = "";
	public String uid = "";
	public String avatar = "";
	public String nick = "";
	public String coverUrl = "";
	public int isLike;
	public int isUnlike;
	public int likeCount;
	public int unlikeCount;
	public int shareCount;
	public int commentCount;
	public int isMyPost;

	LifePost(LifeDetailsActivity activity) {
		this.activity = activity;
	}
}
