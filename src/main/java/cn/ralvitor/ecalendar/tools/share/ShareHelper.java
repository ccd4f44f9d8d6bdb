package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.view.View;

/**
 * Shares a record from a detail screen through {@link SharePopWindow}: the text, and the
 * screenshot when setShareImage(true) and the file exists.
 */
public class ShareHelper {
	private final SharePopWindow window;
	private String sid = "";
	private String content = "";
	private String imagePath = "";
	private boolean shareImage = false;

	public ShareHelper(Activity activity) {
		window = new SharePopWindow(activity);
	}

	public static ShareHelper getInstance(Activity activity) {
		return new ShareHelper(activity);
	}

	public void setShareContent(String sid, String content, String imagePath) {
		this.sid = sid;
		this.content = content;
		this.imagePath = imagePath;
	}

	public void setShareImage(boolean shareImage) {
		this.shareImage = shareImage;
	}

	public void showAt(View anchor) {
		window.setShareContent(sid, content, shareImage ? imagePath : "");
		window.showAtCenter(anchor);
	}
}
