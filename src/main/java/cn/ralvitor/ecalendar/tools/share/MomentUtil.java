package cn.ralvitor.ecalendar.tools.share;

/**
 * The kinds of Google+ app activities (moments) the app may write for the user.
 */
public class MomentUtil {
	public static final String[] VISIBLE_ACTIVITIES = { "http://schemas.google.com/AddActivity",
			"http://schemas.google.com/BuyActivity", "http://schemas.google.com/CheckInActivity",
			"http://schemas.google.com/CommentActivity", "http://schemas.google.com/CreateActivity",
			"http://schemas.google.com/ListenActivity", "http://schemas.google.com/ReserveActivity",
			"http://schemas.google.com/ReviewActivity" };
}
