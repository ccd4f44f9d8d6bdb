package cn.ralvitor.ecalendar.tools.calculate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of CalculateActivity: date, difference and, where the age tab shows, age.
 */
public class CalculatePagerAdapter extends FragmentPagerAdapter {

    private CalculateActivity activity;

    public CalculatePagerAdapter(CalculateActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
        case 0:
            activity.fragmentDate = new CalculateFragmentDate();
            return activity.fragmentDate;
        case 1:
            activity.fragmentDiff = new CalculateFragmentDiff();
            return activity.fragmentDiff;
        default:
            activity.fragmentAge = new CalculateFragmentAge();
            return activity.fragmentAge;
        }
    }

    @Override
    public int getCount() {
        return activity.showExtra ? 3 : 2;
    }
}
