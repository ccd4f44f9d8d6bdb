package cn.ralvitor.ecalendar.widget;

/**
 * Redraws the given month widget instances.
 */
final class DelayedUpdateTask implements Runnable {
    final MonthWidget4x4 widget;
    final int[] ids;

    DelayedUpdateTask(MonthWidget4x4 widget, int[] ids) {
        this.widget = widget;
        this.ids = ids;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.ids.length; i++) {
            this.widget.updateWidget(this.widget.context, this.ids[i]);
        }
    }
}
