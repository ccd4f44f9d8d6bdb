package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 天气页面适配器
 */
public final class WeatherPagerAdapter extends PagerAdapter {

    /** 父Presenter */
    final WeatherPresenter presenter;

    /**
     * 构造函数
     * @param presenter 父Presenter
     */
    public WeatherPagerAdapter(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 销毁页面
     * @param container 容器
     * @param position 位置
     * @param obj 对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    /**
     * 获取页面数量
     * @return 页面数量
     */
    @Override
    public int getCount() {
        return this.presenter.pageList.size();
    }

    /**
     * 获取页面位置
     * @param obj 对象
     * @return 位置
     */
    @Override
    public int getItemPosition(Object obj) {
        // Every notifyDataSetChanged rebuilds all pages. This is needed because pages are added
        // and removed.
        return POSITION_NONE;
    }

    /**
     * 是否来自对象
     * @param view 视图
     * @param obj 对象
     * @return 是否相同
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * 实例化页面
     * @param container 容器
     * @param position 位置
     * @return 页面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself serves as the key object, which matches the identity test in
        // isViewFromObject. A page must not already have a parent.
        container.addView(presenter.pageList.get(position));
        return presenter.pageList.get(position);
    }
}
