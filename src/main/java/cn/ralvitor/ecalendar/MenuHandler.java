package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

/**
 * Plays MainAddActivity's menu items one after another: message 1 shows item arg1 and goes on
 * to the next, message 2 hides item arg1 and goes back to the one before. The last item of each
 * run gets the open or close listener.
 */
final class MenuHandler extends Handler {
  final MainAddActivity activity;

  MenuHandler(MainAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    int index = msg.arg1;
    if (msg.what == 1) {
      Animation anim = activity.showAnimations[index];
      anim.setAnimationListener(index == activity.menuItems.length - 1 ? activity.openListener : null);
      activity.menuItems[index].setVisibility(View.VISIBLE);
      activity.menuItems[index].startAnimation(anim);
      if (index < activity.menuItems.length - 1) {
        sendMessageDelayed(obtainMessage(1, index + 1, 0), 50L);
      }
    } else if (msg.what == 2) {
      Animation anim = activity.hideAnimations[index];
      anim.setAnimationListener(index == 0 ? activity.closeListener : null);
      activity.menuItems[index].startAnimation(anim);
      if (index > 0) {
        sendMessageDelayed(obtainMessage(2, index - 1, 0), 50L);
      }
    }
  }
}
