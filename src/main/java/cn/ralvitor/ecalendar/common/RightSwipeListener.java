package cn.ralvitor.ecalendar.common;

/**
 * A swipe to the right on a screen closes it.
 */
final class RightSwipeListener implements MyGestureView.SwipeListener {
    final EFragmentActivity activity;

    RightSwipeListener(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe() {
        activity.finishWithCleanup();
    }
}
