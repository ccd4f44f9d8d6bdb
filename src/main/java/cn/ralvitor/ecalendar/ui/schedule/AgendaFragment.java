/*
 * Builds the agenda list screen once in onCreate and reuses it afterwards: the root view, a
 * sticky-header list with a clickable header row, item and scroll listeners, and a presenter that
 * is started at once. The fragment registers with the default EventBus in onCreate and unregisters
 * in onDestroy. Every bus event that leads to a reload goes through refreshData, which asks the
 * presenter to load. isPaused, set by onPause and cleared by onResume, stops the day-update and
 * remark-count events from reloading; the DataChangedEvent handler does not check it, and
 * shouldRefresh tests an event against those rules.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.eventbus.events.EmptyEvent;
import cn.ralvitor.ecalendar.eventbus.events.EventSources;
import cn.ralvitor.ecalendar.eventbus.events.RemarkCountUpdateEvent;
import cn.ralvitor.ecalendar.eventbus.events.ToggleResultEvent;
import cn.ralvitor.ecalendar.eventbus.events.UpdateThatDayEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.BaseFragment;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyListHeadersListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class AgendaFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private ArrayList<MessageCollectResponseBean.MessageData> messages = new ArrayList();
    StickyListHeadersListView listView;
    private LoadingView loadingView;
    private View headerView;
    private TextView headerText;
    private ViewGroup rootView;
    private AbsListView.OnScrollListener scrollListener = new AgendaScrollListener(this);
    /**
     * Holds the targetId of the last DataChangedEvent with causeBy 2 and mode 1; it stays at -2
     * until such an event arrives.
     */
    private int dataCause = -2;
    AgendaPresenter presenter;
    /** Set between onPause and onResume: bus events then skip the refresh. */
    boolean isPaused;
    boolean isInited;

    /**
     * On success, shows the unfollow text when the toggle cancelled a follow and the follow text
     * otherwise. On failure, shows the network error text.
     */
    public void onEvent(ToggleResultEvent event) {
        if (event.success) {
            CalendarUtils.showToast(getActivity(), event.cancelled ? R.string.feed_unfollow_successfully : R.string.feed_follow_successfully);
        } else {
            CalendarUtils.showToast(getActivity(), R.string.error_network);
        }
    }

    public void onEvent(EmptyEvent event) {
    }

    /**
     * This event and the remark-count event are dropped while paused. Nothing queues them, so a
     * change that arrives in the background only shows once some later refresh runs.
     */
    public void onEvent(UpdateThatDayEvent event) {
        MLog.d("UpdateThatDayEvent");
        if (!this.isPaused) {
            requestRefresh();
        }
    }

    public void onEvent(RemarkCountUpdateEvent event) {
        MLog.d("RemarkCountUpdateEvent");
        if (!this.isPaused) {
            requestRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity().getApplicationContext();
        // The view tree is inflated here with no parent rather than in onCreateView, so it
        // outlives view destruction and onCreateView only hands the same tree back.
        this.rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.xiaomi_emoji_item_try_now, null);
        this.loadingView = (LoadingView) this.rootView.findViewById(R.id.loadingView);
        this.headerView = getActivity().getLayoutInflater().inflate(R.layout.item_calendar_feeds, null);
        this.headerView.setOnClickListener(new AgendaHeaderClickListener(this));
        this.headerText = (TextView) this.headerView.findViewById(R.id.tv_item_name);
        this.listView = (StickyListHeadersListView) this.rootView.findViewById(R.id.listview_contact);
        this.listView.init();
        this.listView.setBackgroundColor(Color.rgb(255, 255, 255));
        this.listView.addHeaderView(this.headerView);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnItemClickListener(new AgendaItemClickListener(this));
        this.listView.setOnScrollListener(this.scrollListener);
        // The presenter is created and started before bus registration, so it already exists by
        // the time any bus event can call refreshData.
        this.presenter = new AgendaPresenter(this);
        this.presenter.start();
        de.greenrobot.event.EventBus.getDefault().register(this);
        if (!isInited) {
            isInited = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, and adding the reused tree to a new container while it
        // is still attached to the old one throws IllegalStateException. It is therefore detached
        // first.
        if (this.rootView != null && this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate. Without it the bus would keep delivering
        // events to the destroyed fragment and hold a reference to it.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public final void refreshData() {
        MLog.i("AgendaFragment 刷新数据");
        // Before onCreate the presenter is null and the call does nothing.
        if (this.presenter != null) {
            this.presenter.load();
        }
    }

    /** Reloads the agenda now. */
    void requestRefresh() {
        refreshData();
    }

    /** A data change posted on the EventBus; refreshes for the changes the agenda shows. */
    public final void onEventMainThread(DataChangedEvent event) {
        MLog.i("DataChangedEvent.causeBy:" + event.causeBy);
        // For causeBy 0, only type 3, type 2, type 8 with subType 8001, or type 5 with any subType
        // except 1003 and 5017 reload. For example, type 5 with subType 1003 is ignored, while
        // type 5 with subType 1002 reloads.
        if (event.causeBy == 0) {
            if (event.type == 3 || event.type == 2 || ((event.type == 8 && event.subType == 8001) || (event.type == 5 && event.subType != 1003 && event.subType != 5017))) {
                refreshData();
            }
        } else if (event.causeBy == 2 && event.mode == 1) {
            this.dataCause = event.targetId;
            refreshData();
        } else if (event.causeBy == 1 || event.causeBy == 9) {
            refreshData();
        }
    }

    /** Whether a data change concerns the agenda. */
    public final boolean shouldRefresh(DataChangedEvent event) {
        MLog.i("DataChangedEvent.causeBy:" + event.causeBy);
        boolean result = true;
        // Uses the same type filter as onEventMainThread for causeBy 0 and also refuses
        // EventSources.NO_REFRESH. causeBy 5 is refused. Every other cause returns true, even ones
        // onEventMainThread ignores, so keep both in sync.
        if (event.causeBy == 0) {
            // The NO_REFRESH check comes first, so it refuses the event even when its type would
            // pass the filter.
            if (TextUtils.equals(event.source, EventSources.NO_REFRESH)) {
                MLog.w("DO NOT REFRESH HERE");
                result = false;
            } else if (!(event.type == 3 || event.type == 2 || ((event.type == 8 && event.subType == 8001) || (event.type == 5 && event.subType != 1003 && event.subType != 5017)))) {
                result = false;
            }
        } else if (event.causeBy == 5) {
            result = false;
        }
        return result;
    }
}
