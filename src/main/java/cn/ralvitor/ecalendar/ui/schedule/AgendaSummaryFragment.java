/*
 * Summary screen with four rows (category agenda, notes, birthdays, public holidays), each opening
 * its own activity, and four count labels filled by a SummaryCountTask run on a private thread
 * pool. The fragment registers with the default EventBus and creates the pool in onCreate, then
 * unregisters and shuts the pool down in onDestroy. While resumed, data changes with causeBy 0, 1,
 * 4 or 8 reload the counts. While paused, any change only sets pendingRefresh, and onResume then
 * reloads once. The view tree is inflated on the first onCreateView and reused afterwards.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.settings.ManageBirthdayActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日程首页
 */
@Instrumented
public final class AgendaSummaryFragment extends Fragment implements View.OnClickListener {
    private boolean resumed = false;
    private boolean pendingRefresh = false;
    private static int keepAliveTime = 5;
    private static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static int processorCount = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor executor;
    private Context context;
    private View rootView;
    TextView firstCountView;
    TextView secondCountView;
    TextView thirdCountView;
    TextView fourthCountView;
    EventDbHelper dataManager;

    public final void onEvent(DataChangedEvent dataChangedEvent) {
        if (this.resumed) {
            // While paused, every cause sets pendingRefresh. A causeBy 2 event arriving in the
            // background therefore still reloads on resume, although the same event while resumed
            // does not.
            if (dataChangedEvent.causeBy == 0 || dataChangedEvent.causeBy == 1 || dataChangedEvent.causeBy == 4 || dataChangedEvent.causeBy == 8) {
                loadData();
            }
            return;
        }
        this.pendingRefresh = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        this.dataManager = EventDbHelper.getInstance(getActivity().getApplicationContext());
        // Core and maximum size are both the processor count and the LinkedBlockingQueue has no
        // bound, so the pool never grows past that count and extra SummaryCountTasks wait in the
        // queue. With core equal to maximum, the 5-second keep-alive does not retire core threads.
        this.executor = new ThreadPoolExecutor(processorCount, processorCount, (long) keepAliveTime, keepAliveUnit, new LinkedBlockingQueue());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // shutdown lets queued tasks finish but refuses new ones. Under the default policy, a
        // later loadData would throw RejectedExecutionException.
        this.executor.shutdown();
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        this.resumed = true;
        // The flag is cleared after the load is queued, so a burst of background changes costs one
        // reload.
        if (this.pendingRefresh) {
            loadData();
            this.pendingRefresh = false;
        }
    }

    @Override
    public final void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        this.resumed = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity().getApplicationContext();
        // Click handlers, count views and the first load are set up only on first inflation. Later
        // calls reuse the tree, detaching it from any old parent because a view can have only one
        // parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.xiaomi_emoji_sigin_contacts_list, null);
            this.rootView.findViewById(R.id.btn_title_style).setOnClickListener(this);
            this.rootView.findViewById(R.id.rl_category_agenda).setOnClickListener(this);
            this.rootView.findViewById(R.id.rl_note_list).setOnClickListener(this);
            this.rootView.findViewById(R.id.rl_birthday).setOnClickListener(this);
            this.rootView.findViewById(R.id.rl_public_holidays).setOnClickListener(this);
            // The numbered fields don't follow row order: secondCountView is the birthday count
            // and thirdCountView the note-list count.
            this.firstCountView = (TextView) this.rootView.findViewById(R.id.tv_category_count);
            this.thirdCountView = (TextView) this.rootView.findViewById(R.id.tv_note_list_count);
            this.secondCountView = (TextView) this.rootView.findViewById(R.id.tv_birthday_count);
            this.fourthCountView = (TextView) this.rootView.findViewById(R.id.tv_public_holidays_count);
            loadData();
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    private void loadData() {
        // Each call queues a new task holding this fragment, and the task runs on a pool thread
        // rather than the main thread.
        this.executor.execute(new SummaryCountTask(this));
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each row opens its activity from the application's current top activity, not this
        // fragment's host. The title button finishes the host activity.
        switch (v.getId()) {
            case R.id.rl_public_holidays:
                PublicHolidaysActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.rl_birthday:
                ManageBirthdayActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.rl_note_list:
                NoteListActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.rl_category_agenda:
                CategoryAgendaActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
            case R.id.btn_title_style:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
