package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * Shares a text, with an image file when one is given, through the apps the system offers.
 * Written for the weather screen's share; other callers' members go here too.
 */
public class ShareDialog {
    private final Activity activity;
    private String title = "";
    private String content = "";
    private String imagePath = "";

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Prepares the dialog before its content is set. */
    public void initView() {
        title = "";
        content = "";
        imagePath = "";
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    /**
     * @param sid the shared item's server id, or "" for none
     * @param content the text
     * @param imagePath an image file to attach, or ""
     */
    public void setShareContent(String sid, String content, String imagePath) {
        this.content = content;
        this.imagePath = imagePath;
    }

    /** Offers the share to the apps that take it. */
    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content);
        // From Android 7 a file:// address may not leave the app, so the image goes along only before it.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists() && Build.VERSION.SDK_INT < 24) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(send, title));
    }
}
