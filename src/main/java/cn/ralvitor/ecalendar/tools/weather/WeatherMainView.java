package cn.ralvitor.ecalendar.tools.weather;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;

/**
 * 天气主界面视图接口
 * 界面实现此接口来接收Presenter的回调
 */
interface WeatherMainView {

    /**
     * 创建一个新的天气页面
     * @return 新创建的天气页面
     */
    WeatherPageView createPage();

    /**
     * 设置页面适配器
     * @param adapter ViewPager适配器
     */
    void setPagerAdapter(PagerAdapter adapter);

    /**
     * 设置当前页面索引
     * @param index 页面索引
     */
    void setPageIndex(int index);

    /**
     * 设置城市名称
     * @param cityName 城市名称
     */
    void setCityName(String cityName);

    /**
     * 设置页面背景
     * @param background 背景drawable
     * @param animated 是否带动画
     */
    void setBackground(Drawable background, boolean animated);

    /**
     * 显示进度指示器
     */
    void showProgress();

    /**
     * 隐藏进度指示器
     */
    void hideProgress();

    /**
     * 显示空状态提示
     */
    void showEmptyState();

    /**
     * 显示没有城市的提示
     */
    void showNoCityPrompt();

    /**
     * 设置页面位置信息
     * @param count 页面总数
     * @param index 当前页面索引
     */
    void setPagePosition(int count, int index);
}
