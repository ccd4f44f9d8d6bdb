package cn.ralvitor.ecalendar;

/**
 * Runs after GuideActivity's onCreate: builds the pages after the first one and shows them in
 * the pager.
 */
final class GuideFinishRunnable implements Runnable {
  final GuideActivity activity;

  GuideFinishRunnable(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    for (int i = activity.pageViews.size(); i < activity.indicators.length; i++) {
      activity.pageViews.add(activity.createPage(i));
    }
    activity.pagerAdapter.notifyDataSetChanged();
  }
}
