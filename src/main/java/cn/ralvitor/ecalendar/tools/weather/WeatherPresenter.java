/*
 * Runs the weather screen. It keeps a city list read from cityDb, one WeatherPageView per city in
 * pageList at the same index, and the selected city in cityKey, cityName and currentIndex. start2
 * must run first. It creates the pager adapter and a single page, then posts PageRefreshRunnable,
 * which calls updatePages to build the rest. Loads go through loadCityWeather: a CityWeatherLoader
 * thread writes currentCity and the city fields, and PresenterHandler applies the result on this
 * object's thread. Listeners and view callbacks call selectPage, reloadWeather and
 * onActivityResult.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.ui.month.MonthViewFragment;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleViewState;

import java.util.ArrayList;
import java.util.Date;

/**
 * 天气界面管理器
 * 管理天气数据加载、城市列表、页面控制等
 */
public final class WeatherPresenter implements WeatherBaseView {

    /**
     * The key of the selected city. Loader threads and selectPage write it, and handler code 1
     * uses it to read cached weather.
     */
    String cityKey;

    String cityName = "";

    /**
     * The last weather data loaded or read from the cache; it may be null when nothing is cached.
     */
    WeatherData currentCity;

    /**
     * The shown position, used as an index into both cityList and pageList. findCityIndex falls
     * back to 0.
     */
    int currentIndex = 0;

    Handler handler;

    /**
     * A copy of currentIndex taken when a load starts, so a network result lands on the page it
     * was asked for.
     */
    int loadingIndex = 0;

    ApplicationManager app;

    final SettingsManager cityStore;

    private final EventDbHelper cityDb;

    /**
     * Cities in cursor order, as name and key. updatePages keeps pageList the same length.
     */
    private ArrayList<CityItem> cityList = new ArrayList<>();

    WeatherPagerAdapter pagerAdapter;

    ArrayList<WeatherPageView> pageList = new ArrayList<>();

    /**
     * The key at start2 time. It is set only there, and onCityChanged compares against it.
     */
    private String previousCityKey;

    WeatherMainView view;

    /**
     * 构造函数
     */
    public WeatherPresenter(WeatherMainView view, ApplicationManager app,
            SettingsManager cityStore, EventDbHelper cityDb) {
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // presenter must be built on a thread that has one.
        this.handler = new PresenterHandler(this);
        this.view = view;
        this.app = app;
        this.cityStore = cityStore;
        this.cityDb = cityDb;
    }

    /**
     * 启动Presenter，初始化数据和页面
     */
    @Override
    public void start2() {
        // Restores the saved city. An empty key takes the no-city branch below.
        cityName = cityStore.getCityName();
        cityKey = cityStore.getCityKey();
        previousCityKey = cityKey;

        currentCity = app.getWeatherData();
        // The application's in-memory weather is used only if it belongs to the saved city;
        // otherwise the cache is tried, which may give null.
        if (currentCity != null && !currentCity.cityKey.equals(cityKey)) {
            currentCity = WeatherApi.getCachedWeather(app, cityKey);
        }

        // The adapter is attached before any page exists, and it reads its count from pageList.
        pagerAdapter = new WeatherPagerAdapter(this);
        view.setPagerAdapter(pagerAdapter);

        if (cityKey != null && !"".equals(cityKey)) {
            view.setCityName(cityName);
            loadCityList();
            currentIndex = findCityIndex(cityKey);

            // With no data at all, the load uses the path that skips the connectivity check.
            if (currentCity == null) {
                loadCityWeather(ApplicationManager.getInstance(), cityName, cityKey, true);
            }

            // Only this one page exists until PageRefreshRunnable runs. It gets a
            // CityChangeListener, while pages added later get CityInitListener.
            WeatherPageView page = view.createPage();
            page.setWeatherData(currentCity);
            // An empty weather code is passed when there is no data.
            view.setBackground(WeatherIconProvider.getBackgroundDrawable(currentCity == null ? "" : currentCity.weatherCode), false);
            page.setCallback(new CityChangeListener(this));
            pageList.add(page);
            pagerAdapter.notifyDataSetChanged();

            handler.postDelayed(new PageRefreshRunnable(this), 600L);

            view.setPagePosition(cityList.size(), currentIndex);
        } else {
            // With no saved city, no pages are created and the list stays empty.
            view.showNoCityPrompt();
        }
    }

    /**
     * 选择页面
     * @param position 页面位置
     */
    public void selectPage(int position) {
        this.currentIndex = position;
        // An empty city list keeps the current name and key. A position at or past cityList's size
        // throws here, and pageList.get(position) below has the same bound.
        if (cityList.size() > 0) {
            CityItem cityItem = cityList.get(currentIndex);
            cityName = cityItem.cityName;
            cityKey = cityItem.cityKey;
        }

        view.setCityName(cityName);
        WeatherPageView page = pageList.get(position);
        // The new page's background is animated in.
        view.setBackground(page.getWeatherBackground(), true);
    }

    /**
     * 刷新当前页面状态
     */
    public void refreshPageStates() {
        if (currentIndex < 0 || currentIndex >= pageList.size()) {
            return;
        }

        WeatherPageView currentPage = pageList.get(currentIndex);
        // Every other page takes the current page's scroll state, so pages line up while swiping.
        int state = currentPage.getScrollState();

        for (WeatherPageView page : pageList) {
            if (page != currentPage) {
                page.setScrollState(state);
            }
        }
    }

    /**
     * 重新加载天气
     */
    public void reloadWeather() {
        // Without a network it only shows a toast. With one, the city at currentIndex is loaded
        // with fromNetwork false, so the loader checks connectivity again and then refreshes.
        if (CalendarUtils.isNetworkAvailable(this.app)) {
            if (cityList.size() > 0) {
                CityItem cityItem = cityList.get(currentIndex);
                cityName = cityItem.cityName;
                cityKey = cityItem.cityKey;
                loadCityWeather(this.app, cityName, cityKey, false);
            }
        } else {
            CalendarUtils.showToast(this.app, R.string.noNetWork);
        }
    }

    /**
     * 处理从Activity返回的结果
     * @param requestCode 请求码
     * @param resultIntent 返回的Intent
     */
    public void onActivityResult(int requestCode, Intent resultIntent) {
        // A null result leaves cityKey and cityName unchanged, so request 2 reloads the previous city.
        if (resultIntent != null) {
            this.cityKey = resultIntent.getStringExtra("citykey");
            this.cityName = resultIntent.getStringExtra("cityname");
            this.currentCity = WeatherApi.getCachedWeather(this.app, this.cityKey);

            // When cached data exists, its city name replaces the returned name and is saved with
            // the returned key.
            if (this.currentCity != null) {
                this.cityStore.setCity(this.currentCity.cityName, this.cityKey);
                this.cityName = this.currentCity.cityName;
            }
        }

        // Only request code 2 goes further. It adds the city to the database if it is missing,
        // then loads its weather.
        switch (requestCode) {
            case 2:
                Cursor cursor = this.cityDb.queryCity(this.cityKey);
                // A null cursor skips the insert but still goes on to the load.
                if (cursor != null && cursor.getCount() <= 0) {
                    EventDbHelper.insertCity(this.cityKey,
                            this.cityName, "", new Date().getTime());
                }
                if (cursor != null) {
                    cursor.close();
                }
                loadCityWeather(this.app, this.cityName, this.cityKey, false);
                break;
        }
    }

    /**
     * 检查是否已设置城市
     * @return true表示城市名称和key都已设置
     */
    public boolean isCityMissing() {
        // Returns true when both the saved key and the saved name are non-empty.
        return (!cityStore.getCityKey().equals("") && !cityStore.getCityName().equals(""));
    }

    /**
     * 重新加载视图
     */
    public void reloadViews() {
        // The city list is re-read and the current key found again before the pages are rebuilt. A
        // key that is no longer present moves the selection to index 0.
        loadCityList();
        currentIndex = findCityIndex(cityKey);
        MLog.d("Ls", "onActivityResult->reloadViews" + currentIndex);
        updatePages();
    }

    /**
     * 获取当前页面
     * @return 当前页面，如果不存在则返回null
     */
    public WeatherPageView getCurrentPage() {
        // Returns null when currentIndex is past the pages built so far.
        return currentIndex < pageList.size() ? pageList.get(currentIndex) : null;
    }

    /**
     * 城市变化时调用
     */
    public void onCityChanged() {
        // Saves the city at currentIndex. The month and schedule flags are set, and a broadcast is
        // sent, only when that key differs from a non-empty start2 key.
        if (currentIndex < cityList.size()) {
            CityItem cityItem = cityList.get(currentIndex);
            cityName = cityItem.cityName;
            cityKey = cityItem.cityKey;
            cityStore.setCity(cityName, cityKey);

            if (!TextUtils.isEmpty(previousCityKey) && !previousCityKey.equals(cityKey)) {
                MonthViewFragment.needRefresh = true;
                ScheduleViewState.needRefresh = true;
                sendUpdateBroadcast();
            }
        }
    }

    /**
     * 刷新页面显示
     */
    public void refreshPageDisplays() {
        // Releases every page when currentIndex is within range; the pages stay in pageList.
        if (currentIndex < pageList.size()) {
            for (WeatherPageView page : pageList) {
                page.release();
            }
        }
    }

    /**
     * 加载城市列表
     */
    private void loadCityList() {
        MLog.d("Ls", "getCityList");
        // The loading state shows while the query runs; setPagePosition hides it once the pages
        // are there.
        view.showEmptyState();
        // The list is cleared first, so loading again does not duplicate cities.
        cityList.clear();

        Cursor cursor = null;
        try {
            cursor = cityDb.queryAllCities();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                CityItem item = new CityItem();
                // Column 0 holds the name and column 1 the key.
                item.cityName = cursor.getString(0);
                item.cityKey = cursor.getString(1);
                cityList.add(item);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 查找城市索引
     */
    private int findCityIndex(String cityKey) {
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).cityKey.equals(cityKey)) {
                return i;
            }
        }
        // Returns the first match; an unknown key gives 0.
        return 0;
    }

    /**
     * 更新页面列表
     */
    void updatePages() {
        int pageCount = pageList.size();
        int cityCount = cityList.size();

        // Missing pages are appended to the end. Extra pages are released and removed from the end
        // down to cityCount: with 4 pages and 2 cities, indices 3 and 2 go. Equal counts remove
        // nothing.
        if (pageCount < cityCount) {
            int needed = cityCount - pageCount;
            for (int i = 0; i < needed; i++) {
                WeatherPageView page = view.createPage();
                page.setCallback(new CityInitListener(this));
                pageList.add(page);
            }
        } else {
            int excess = pageCount - 1;
            for (int i = excess; i >= cityCount; i--) {
                WeatherPageView page = pageList.get(i);
                page.release();
                pageList.remove(page);
            }
        }

        for (int i = 0; i < cityCount; i++) {
            WeatherPageView page = pageList.get(i);
            CityItem cityItem = cityList.get(i);
            // Each page i is rebound to the cached data for city i, with the list's name and key
            // written over the cached ones. No cache entry gives the page null.
            WeatherData weatherData = WeatherApi.getCachedWeather(this.app, cityItem.cityKey);
            if (weatherData != null) {
                weatherData.cityName = cityItem.cityName;
                weatherData.cityKey = cityItem.cityKey;
            }
            page.setWeatherData(weatherData);
        }

        // Because getItemPosition returns POSITION_NONE, this rebuilds every pager view to match
        // the new pageList.
        pagerAdapter.notifyDataSetChanged();
        view.setPagePosition(cityList.size(), currentIndex);
        view.setPageIndex(currentIndex);

        if (cityList.size() > currentIndex) {
            view.setCityName(cityList.get(currentIndex).cityName);
        }

        if (currentIndex < pageList.size()) {
            WeatherPageView page = pageList.get(currentIndex);
            // After a rebuild the background is set without animation.
            view.setBackground(page.getWeatherBackground(), false);
        }
    }

    /**
     * 加载城市天气数据
     */
    private void loadCityWeather(Context context, String cityName, String cityKey, boolean fromNetwork) {
        MLog.d("Ls", "getCityWeather:  city:" + cityName + "  cityKey:" + cityKey);
        // Each call starts a separate thread, and loadingIndex records which page that load is
        // for.
        this.loadingIndex = this.currentIndex;
        new CityWeatherLoader(this, fromNetwork, context, cityName, cityKey).start();
    }

    /**
     * 发送更新广播
     */
    void sendUpdateBroadcast() {
        // The broadcast is sent 1 second later; each call posts its own runnable.
        handler.postDelayed(new WeatherUpdateBroadcaster(this), 1000L);
    }

}
