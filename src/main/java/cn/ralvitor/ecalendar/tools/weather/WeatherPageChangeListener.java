/*
 * Keeps the weather screen in step with its ViewPager. Selecting a page updates the first-page
 * flag, the page indicator and the presenter's current city. Starting a drag lines up the scroll
 * state of all pages.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.ViewPager;

final class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {

    final WeatherMainActivity owner;

    WeatherPageChangeListener(WeatherMainActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.owner.setFirstPageSelected(position == 0);
        this.owner.pageIndicator.setCurrentPage(position);
        this.owner.presenter.selectPage(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Only the start of a drag copies the current page's scroll state to the other pages, so
        // the neighbouring pages match as they slide in.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            this.owner.presenter.refreshPageStates();
    }
}
