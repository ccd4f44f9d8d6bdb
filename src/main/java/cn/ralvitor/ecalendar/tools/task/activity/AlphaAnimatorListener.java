package cn.ralvitor.ecalendar.tools.task.activity;

final class AlphaAnimatorListener
implements com.b.a.b_2 {
    final ShowListAnimRunnable runnable;

    AlphaAnimatorListener(ShowListAnimRunnable showListAnimRunnable) {
        this.runnable = showListAnimRunnable;
    }

    /**
     * Only this callback makes contactsLayout visible (0 is View.VISIBLE); the other two do
     * nothing.
     */
    @Override
    public final void a(com.b.a.a_2 animator) {
        this.runnable.host.contactsLayout.setVisibility(0);
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
    }

    @Override
    public final void a() {
    }
}
