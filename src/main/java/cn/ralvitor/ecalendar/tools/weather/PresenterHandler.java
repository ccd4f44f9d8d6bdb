/*
 * Applies the results of a weather load on the thread that created the presenter.
 * CityWeatherLoader sends 2 to show progress, and 0 or 1 to finish. Both finishing cases hide
 * progress and flag the month and schedule views to refresh. Code 4 shows the empty state.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.ui.month.MonthViewFragment;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleViewState;

/**
 * 主Handler，处理天气加载状态
 */
final class PresenterHandler extends Handler {

    /** 父Presenter */
    private final WeatherPresenter presenter;

    /**
     * 构造函数
     * @param presenter 父Presenter
     */
    PresenterHandler(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 处理消息
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                presenter.view.hideProgress();
                // Code 0 puts presenter.currentCity on the page at loadingIndex, the page that was
                // current when the load started, even if the user has swiped since. It also
                // animates that page's background in.
                if (presenter.currentCity != null && presenter.loadingIndex < presenter.pageList.size()) {
                    WeatherPageView page = presenter.pageList.get(presenter.loadingIndex);
                    if (page != null) {
                        page.setWeatherData(presenter.currentCity);
                        presenter.view.setBackground(page.getWeatherBackground(), true);
                    }
                    presenter.sendUpdateBroadcast();
                }
                MonthViewFragment.needRefresh = true;
                ScheduleViewState.needRefresh = true;
                break;
            case 1:
                // Code 1 replaces currentCity with the cached data for presenter.cityKey and shows
                // it on the page at currentIndex, without a background change.
                presenter.currentCity = WeatherApi.getCachedWeather(presenter.app, presenter.cityKey);
                // A null cache entry or an out-of-range index skips both the page update and the
                // broadcast.
                if (presenter.currentCity != null && presenter.currentIndex < presenter.pageList.size()) {
                    WeatherPageView page = presenter.pageList.get(presenter.currentIndex);
                    if (page != null) {
                        page.setWeatherData(presenter.currentCity);
                    }
                    presenter.sendUpdateBroadcast();
                }
                presenter.view.hideProgress();
                MonthViewFragment.needRefresh = true;
                ScheduleViewState.needRefresh = true;
                break;
            case 2:
                presenter.view.showProgress();
                break;
            case 4:
                presenter.view.showEmptyState();
                break;
            default:
                break;
        }
    }

}
