package cn.ralvitor.ecalendar;

import android.support.v4.view.ViewPager;

/**
 * Moves GuideActivity's focused dot to the page shown.
 */
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
  final GuideActivity activity;

  GuidePageChangeListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageSelected(int position) {
    for (int i = 0; i < activity.indicators.length; i++) {
      activity.indicators[i].setImageResource(i == position ? R.drawable.guide_dot_focus : R.drawable.guide_dot);
    }
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }
}
