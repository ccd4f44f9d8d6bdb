package cn.ralvitor.ecalendar.ui.month;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.MonthClickListener;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.DataChangeListener;
import cn.ralvitor.ecalendar.common.MonthCallback;
import cn.ralvitor.ecalendar.common.MyMonthView;

import java.util.ArrayList;

/**
 * Month page of the main screen: a MyMonthView grid filled with the month's days from
 * ApplicationManager, telling its MonthClickListener the day the user taps; the days' events, read
 * after the days, redraw it when ApplicationManager tells of them. needRefresh asks for a reload on
 * the next resume; refreshAll reloads every month page shown now.
 */
public class MonthViewFragment extends Fragment implements MonthCallback, DataChangeListener {
    public static boolean needRefresh = false;
    private static ArrayList<MonthViewFragment> instances = new ArrayList<MonthViewFragment>();

    MyMonthView monthView;
    MonthClickListener listener;
    int year;
    int month;
    int date;
    private Handler handler = new Handler();

    /**
     * Month is 1-based; date is the day to mark.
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
     * Drops the cached months and reloads every month page that has its view.
     */
    public static void refreshAll() {
        ApplicationManager.getInstance().clearMainPageCache();
        for (MonthViewFragment fragment : instances) {
            fragment.loadMonth();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (monthView == null) {
            monthView = new MyMonthView(getActivity());
            monthView.setCalendarShowType(1);
            ApplicationManager.getInstance().addDataChangeListener(this);
            monthView.setOnItemClickListemer(new MonthDayClickListener(this));
        } else if (monthView.getParent() != null) {
            ((ViewGroup) monthView.getParent()).removeView(monthView);
        }
        instances.add(this);
        loadMonth();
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
     * Shows the given month (1-based) with no day marked; the month already shown stays as it is.
     */
    public void showMonth(int year, int month) {
        if (year == this.year && month == this.month) {
            return;
        }
        this.year = year;
        this.month = month;
        this.date = 0;
        loadMonth();
    }

    void loadMonth() {
        if (monthView != null) {
            ApplicationManager.getInstance().getMonthData(year, month, this, handler);
        }
    }

    @Override
    public void onMonthLoaded(ArrayList days, boolean cached) {
        if (monthView != null) {
            monthView.setData(days, date);
        }
    }

    @Override
    public void onDataChanged() {
        if (monthView != null) {
            monthView.refresh();
        }
    }
}
