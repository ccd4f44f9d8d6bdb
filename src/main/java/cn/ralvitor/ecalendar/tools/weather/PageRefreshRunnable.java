/*
 * Posted by WeatherPresenter.start2 600 ms after the first page is shown. It builds pages for all
 * saved cities, then makes the pager rebuild its views.
 */
package cn.ralvitor.ecalendar.tools.weather;

/**
 * 页面刷新Runnable
 */
final class PageRefreshRunnable implements Runnable {

    /** 父Presenter */
    private final WeatherPresenter presenter;

    /**
     * 构造函数
     * @param presenter 父Presenter
     */
    PageRefreshRunnable(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 执行页面刷新
     */
    @Override
    public void run() {
        presenter.updatePages();
        presenter.pagerAdapter.notifyDataSetChanged();
    }
}
