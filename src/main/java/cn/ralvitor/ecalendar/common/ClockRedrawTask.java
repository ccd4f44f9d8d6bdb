package cn.ralvitor.ecalendar.common;

/**
 * Redraws the clock once a second while it is shown.
 */
final class ClockRedrawTask implements Runnable {
    final DrawWalkClockView view;

    ClockRedrawTask(DrawWalkClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
        view.handler.postDelayed(this, 1000);
    }
}
