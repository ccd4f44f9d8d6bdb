package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Moves on from LoadingActivity to MainTabActivity once the start-up work is done, passing on the
 * extras it was started with; does nothing if the loading screen has gone.
 */
final class LoadingHandler extends Handler {
  final LoadingActivity activity;

  LoadingHandler(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
    if (!activity.isActive) {
      return;
    }
    Intent intent = new Intent(activity, MainTabActivity.class);
    if (activity.getIntent().getExtras() != null) {
      intent.putExtras(activity.getIntent().getExtras());
    }
    activity.startActivity(intent);
    activity.finish();
  }
}
