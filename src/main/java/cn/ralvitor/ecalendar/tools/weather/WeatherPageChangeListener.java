package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.ViewPager;

final class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {

    final WeatherMainActivity owner;

    WeatherPageChangeListener(WeatherMainActivity paramWeatherMainActivity) {
        this.owner = paramWeatherMainActivity;
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat,
            int paramInt2) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
        // Keeps the first-page flag, the indicator and the presenter's selection in step with the
        // pager.
        this.owner.setFirstPageSelected(paramInt == 0);
        this.owner.pageIndicator.setCurrentPage(paramInt);
        this.owner.presenter.selectPage(paramInt);
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
        // When a drag starts, the other pages copy the current page's scroll state.
        if (paramInt == ViewPager.SCROLL_STATE_DRAGGING)
            this.owner.presenter.refreshPageStates();
    }
}
