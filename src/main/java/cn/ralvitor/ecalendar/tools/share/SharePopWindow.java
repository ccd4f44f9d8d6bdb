package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;

/**
 * Shares a record: its text (and the screenshot at imagePath when there is one) go to the app the
 * user picks from the system's share list. sid is the record's server id ("" when not synced).
 * Screens open it at once with show(), or after their screenshot with showAtCenter().
 */
public class SharePopWindow extends PopupWindow {
	private final Context ctx;
	private String sid = "";
	private String content = "";
	private String imagePath = "";
	private String title = "";
	private boolean showSaving = false;

	public SharePopWindow(Context ctx) {
		super(ctx);
		this.ctx = ctx;
	}

	/** Clears what an earlier share set. */
	public void initView() {
		title = "";
		content = "";
		imagePath = "";
	}

	/** The subject of the share and the title of the share list. */
	public void setShareTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void setShareContent(String sid, String content, String imagePath) {
		this.sid = sid == null ? "" : sid;
		this.content = content == null ? "" : content;
		this.imagePath = imagePath == null ? "" : imagePath;
	}

	/** Whether the screenshot is also offered (kept for the callers; the image goes when it exists). */
	public void setShowSaving(boolean showSaving) {
		this.showSaving = showSaving;
	}

	/**
	 * Opens the share list once the caller's work of this turn is done (callers take the
	 * screenshot right after this call).
	 */
	public void showAtCenter(View anchor) {
		anchor.post(new Runnable() {
			@Override
			public void run() {
				share();
			}
		});
	}

	/** Opens the share list now. */
	public void show() {
		share();
	}

	void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, content);
		File image = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
		// From Android 7 a file:// address may not leave the app, so the image goes along only before it.
		if (image != null && image.exists() && Build.VERSION.SDK_INT < 24) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(intent, TextUtils.isEmpty(title) ? null : title);
		if (!(ctx instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(chooser);
	}
}
