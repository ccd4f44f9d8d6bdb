package cn.ralvitor.ecalendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of GuideActivity: the views built so far in its pageViews list.
 */
final class GuidePagerAdapter extends PagerAdapter {
  final GuideActivity activity;

  GuidePagerAdapter(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.pageViews.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    View view = (View) activity.pageViews.get(position);
    container.addView(view);
    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}
