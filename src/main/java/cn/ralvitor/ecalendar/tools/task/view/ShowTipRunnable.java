package cn.ralvitor.ecalendar.tools.task.view;

/**
 * Shows the one-time state tip once the card is laid out.
 */
final class ShowTipRunnable implements Runnable {
    final TaskDetailView view;

    ShowTipRunnable(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.showGuideTip();
    }
}
