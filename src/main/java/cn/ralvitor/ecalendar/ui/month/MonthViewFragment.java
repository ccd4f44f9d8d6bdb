package cn.ralvitor.ecalendar.ui.month;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.MainMonthView;
import cn.ralvitor.ecalendar.MonthClickListener;

import java.util.ArrayList;

/**
 * Month page of the main screen: hosts a MainMonthView and tells its MonthClickListener the date
 * the user picks. needRefresh asks for a reload on the next resume; refreshAll reloads every
 * fragment shown now.
 */
public class MonthViewFragment extends Fragment {
    public static boolean needRefresh = false;
    private static ArrayList<MonthViewFragment> instances = new ArrayList<MonthViewFragment>();

    MainMonthView monthView;
    MonthClickListener listener;
    int year;
    int month;
    private int date;

    /**
     * Month is 1-based; zeros open on today.
     */
    public static MonthViewFragment newInstance(int year, int month, int date) {
        MonthViewFragment fragment = new MonthViewFragment();
        fragment.year = year;
        fragment.month = month;
        fragment.date = date;
        return fragment;
    }

    public void setMonthClickListener(MonthClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reloads the days of every month fragment that has its view.
     */
    public static void refreshAll() {
        for (MonthViewFragment fragment : instances) {
            if (fragment.monthView != null) {
                fragment.monthView.reloadData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (monthView == null) {
            monthView = new MainMonthView(getActivity(), true, new MonthDaySelectListener(this), year, month, date);
        } else if (monthView.getParent() != null) {
            ((ViewGroup) monthView.getParent()).removeView(monthView);
        }
        instances.add(this);
        return monthView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshAll();
        }
    }

    @Override
    public void onDestroyView() {
        instances.remove(this);
        super.onDestroyView();
    }

    /**
     * Shows the given month (1-based) with no day picked; the month already shown stays as it is.
     */
    public void showMonth(int year, int month) {
        if (year == this.year && month == this.month) {
            return;
        }
        this.year = year;
        this.month = month;
        if (monthView != null) {
            monthView.setTheDate(year, month, 0, false);
        }
    }
}
