package cn.ralvitor.ecalendar.common;

/**
 * A swipe to the left on a screen closes it.
 */
final class LeftSwipeListener implements MyGestureView.SwipeListener {
    final EFragmentActivity activity;

    LeftSwipeListener(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe() {
        activity.finishWithCleanup();
    }
}
