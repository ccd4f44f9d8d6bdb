package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Handles what was shared into FastAddContentActivity (the SEND intent in obj) once its content
 * tab is up: 4 puts shared text into the content, 5 sends a shared image to the image editor,
 * whose result the content tab takes.
 */
final class ActivityHandler extends Handler {
  final FastAddContentActivity activity;

  ActivityHandler(FastAddContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    Intent intent = (Intent) msg.obj;
    if (msg.what == 4) {
      String text = intent.getStringExtra(Intent.EXTRA_TEXT);
      if (!TextUtils.isEmpty(text) && activity.contentFragment != null) {
        activity.contentFragment.dealShareText(text);
      }
    } else if (msg.what == 5) {
      Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
      activity.handleImageUri(uri);
    }
  }
}
