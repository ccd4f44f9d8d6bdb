package cn.ralvitor.ecalendar.ui.month;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.MonthClickListener;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.DataChangeListener;
import cn.ralvitor.ecalendar.common.FlowListener;
import cn.ralvitor.ecalendar.common.MonthCallback;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.ArrayList;

/**
 * Month page of the main screen: the month's title, and three MyMonthView grids (previous,
 * current, next) in a MyFlowView, as the calendar screen's month pager holds them, so that a flip
 * moves to the next or previous month. Each grid is filled with its month's days from
 * ApplicationManager; the days' events, read after the days, redraw them when ApplicationManager
 * tells of them. A tapped day is told to the MonthClickListener and its items are listed under the
 * grid. needRefresh, or a save that set ApplicationManager.refreshMain, asks for a reload on the
 * next resume; refreshAll reloads every month page shown now.
 */
public class MonthViewFragment extends Fragment implements FlowListener, DataChangeListener {
    public static boolean needRefresh = false;
    private static ArrayList<MonthViewFragment> instances = new ArrayList<MonthViewFragment>();

    View rootView;
    MyFlowView flowView;
    TextView titleView;
    ListView dayItemsView;
    MonthClickListener listener;
    int year;
    int month;
    int date;
    /** The tapped day whose items are listed under the grid. */
    CalendarDay shownDay;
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_month_page, container, false);
            titleView = (TextView) rootView.findViewById(R.id.tv_month_title);
            dayItemsView = (ListView) rootView.findViewById(R.id.lv_day_items);
            flowView = (MyFlowView) rootView.findViewById(R.id.flow_month);
            MyMonthView[] pages = new MyMonthView[3];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = new MyMonthView(getActivity());
                pages[i].setCalendarShowType(1);
                pages[i].setOnItemClickListemer(new MonthDayClickListener(this));
            }
            flowView.addItemView(pages[0], pages[1], pages[2]);
            flowView.setFlowListener(this);
            ApplicationManager.getInstance().addDataChangeListener(this);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        instances.add(this);
        loadMonth();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // a save announced by DataChangeNotifier (refreshMain) reloads the cached months too
        if (needRefresh || ApplicationManager.refreshMain) {
            needRefresh = false;
            ApplicationManager.refreshMain = false;
            refreshAll();
            // the tapped day's list drops (or lists again) what the settings now hide (or show)
            if (shownDay != null && dayItemsView.getAdapter() != null) {
                showDayItems(shownDay);
            }
        }
    }

    @Override
    public void onDestroyView() {
        instances.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        ApplicationManager.getInstance().removeDataChangeListener(this);
        super.onDestroy();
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

    /** The grid of the month shown now. */
    MyMonthView currentPage() {
        return (MyMonthView) flowView.getNowSelectView();
    }

    /** Titles the page with its month and fills the shown grid and its two neighbours. */
    void loadMonth() {
        if (flowView != null) {
            titleView.setText(UtilsManager.formatInternationalDate(getActivity(), false, true, false, year, month, 1));
            loadPage(currentPage(), year, month, date);
            loadPage((MyMonthView) flowView.getPreView(), month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1, 0);
            loadPage((MyMonthView) flowView.getNextView(), month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, 0);
        }
    }

    private void loadPage(final MyMonthView page, int y, int m, final int day) {
        ApplicationManager.getInstance().getMonthData(y, m, new MonthCallback() {
            @Override
            public void onMonthLoaded(ArrayList days, boolean cached) {
                page.setData(days, day);
            }
        }, handler);
    }

    /**
     * A flip moved to the next or previous month: it is shown with no day marked, and the listener is
     * told its first day, as the calendar screen's month pager tells it.
     */
    @Override
    public void OnSelectChanged(boolean willShowNext) {
        int m = month + (willShowNext ? 1 : -1);
        year += m > 12 ? 1 : (m < 1 ? -1 : 0);
        month = m > 12 ? 1 : (m < 1 ? 12 : m);
        date = 0;
        loadMonth();
        dayItemsView.setAdapter(null);
        if (listener != null) {
            listener.onDateSelected(year, month, 1);
        }
    }

    /** Lists the titles of a tapped day's items under the grid. */
    void showDayItems(CalendarDay day) {
        shownDay = day;
        ArrayList<String> titles = new ArrayList<String>();
        for (CalendarEvent event : day.events) {
            if (currentPage().isShown(event)) {
                titles.add(event.title);
            }
        }
        dayItemsView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onDataChanged() {
        if (flowView != null) {
            for (View page : new View[] { flowView.getPreView(), currentPage(), flowView.getNextView() }) {
                ((MyMonthView) page).refresh();
            }
            // the tapped day's list reads that day's items as they are loaded now
            for (CalendarDay day : currentPage().getData()) {
                if (shownDay != null && dayItemsView.getAdapter() != null && day.year == shownDay.year
                        && day.month == shownDay.month && day.day == shownDay.day) {
                    showDayItems(day);
                }
            }
        }
    }
}
