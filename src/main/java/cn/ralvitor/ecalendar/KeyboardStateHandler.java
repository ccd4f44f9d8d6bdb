package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.KeyboardStateListener;

/**
 * Remembers in FastAddContentActivity whether the keyboard is open (-2) or closed (-3), so that
 * closing the screen keeps the keyboard from coming back.
 */
final class KeyboardStateHandler implements KeyboardStateListener {
  final FastAddContentActivity activity;

  KeyboardStateHandler(FastAddContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onState(int state) {
    if (state == -2) {
      activity.adjustWindow = true;
    } else if (state == -3) {
      activity.adjustWindow = false;
    }
  }
}
