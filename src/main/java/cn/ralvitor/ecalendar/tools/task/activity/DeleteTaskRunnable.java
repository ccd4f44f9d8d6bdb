package cn.ralvitor.ecalendar.tools.task.activity;

/** PreviewTaskActivity's system event is deleted: the preview closes with the deleted result. */
final class DeleteTaskRunnable implements Runnable {
    final PreviewTaskActivity activity;

    DeleteTaskRunnable(PreviewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PreviewTaskActivity.isDeleted = true;
        activity.setResult(7878);
        activity.finish();
    }
}
