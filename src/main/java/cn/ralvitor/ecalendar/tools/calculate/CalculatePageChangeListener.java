package cn.ralvitor.ecalendar.tools.calculate;

import android.support.v4.view.ViewPager;

import cn.ralvitor.ecalendar.R;

/**
 * Marks the tab of the page shown in CalculateActivity as selected.
 */
public class CalculatePageChangeListener implements ViewPager.OnPageChangeListener {

    private CalculateActivity activity;

    public CalculatePageChangeListener(CalculateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.findViewById(R.id.pageTab1).setSelected(position == 0);
        activity.findViewById(R.id.pageTab2).setSelected(position == 1);
        activity.findViewById(R.id.pageTab3).setSelected(position == 2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
