/*
 * Builds the search page: a keyword box, six filter tabs, three shortcut views that map onto tabs,
 * the saved keyword history, and a second list with a loading footer. Queries run off the UI
 * thread. requestSearch and search hand the keyword to a handler or a worker thread. loadResults
 * then queries the event database page by page and posts the sorted rows back to the handler as
 * message 4. addDateHeaders splits rows into month groups. selectedFilter is shared by the tabs,
 * the hint text and the choice of query, and -1 means no filter.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.common.DateCalc;
import cn.ralvitor.ecalendar.manager.AsyncTaskUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchHistoryAdapter;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchResultAdapter;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.ui.base.views.CheckedInterceptLinearLayout;
import cn.ralvitor.ecalendar.ui.base.views.loading.MaterialProgressView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class SearchBarView extends LinearLayout implements View.OnClickListener {
    Activity activity;
    ViewGroup bottomContainer;
    private View clearHistoryButton;
    Context context;
    private EventDbHelper dataManager;
    View filterFirst;
    /**
     * Indexed by FILTER_ALL..FILTER_5 (0 to 5). selectFilter indexes it directly with
     * selectedFilter.
     */
    private CheckedInterceptLinearLayout[] filterTabs = new CheckedInterceptLinearLayout[6];
    View filterSecond;
    View filterThird;
    View footerView;
    boolean hasPendingSearch = false;
    Handler handler = new SearchMessageHandler(this);
    boolean hasMore = false;
    private final int FILTER_ALL = 0;
    private final int FILTER_1 = 1;
    private final int FILTER_2 = 2;
    private final int FILTER_3 = 3;
    private final int FILTER_4 = 4;
    private final int FILTER_5 = 5;
    boolean historyShown = false;
    ArrayList<String> history = new ArrayList();
    private ViewGroup historyContainer;
    ListView historyList;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Last header made by addDateHeaders. It is kept across pages so the next page does not repeat
     * the month the previous page ended on. loadResults clears it for page 1.
     */
    CalendarEvent lastDateHeader;
    private ListView resultList;
    ViewGroup mainContainer;
    private SearchHistoryAdapter searchAdapter;
    MaterialProgressView searchLoadingBar;
    EditText searchInput;
    StringBuffer keywordBuffer = new StringBuffer();
    ArrayList<CalendarEvent> allResults = new ArrayList();
    boolean localLoaded;
    EventActionHandler mHelper;
    SettingsManager mSp;
    RelativeLayout noResultLayout;
    /**
     * Page number of the last query that returned a cursor. It starts at 1.
     */
    int page = 1;
    /**
     * List that addDateHeaders inserts header items into, in place.
     */
    ArrayList<CalendarEvent> searchEvents = new ArrayList<>();
    SearchResultAdapter searchQuery = null;
    /**
     * Set to true at the start of loadResults.
     */
    boolean searching = false;
    private CheckedInterceptLinearLayout selectedTab;
    /**
     * -1 means no filter. Otherwise it is an index from 0 to 5 into filterTabs and the query table
     * in loadResults.
     */
    int selectedFilter = -1;
    private EmailLoginHandler resultCallback;
    SearchResultCallback listener;
    AsyncTask searchTask;
    boolean systemLoaded = false;

    /**
     * The XML constructors leave activity null, so init falls back to LayoutInflater.from.
     * closeSearch and hideKeyBord use activity.
     */
    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Main constructor. activity is set before init, so init inflates with the activity's own
     * inflater.
     */
    public SearchBarView(Context context, Activity acty, EmailLoginHandler callback) {
        super(context);
        this.activity = acty;
        this.mHelper = new EventActionHandler(this.activity);
        this.resultCallback = callback;
        this.hasPendingSearch = false;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.dataManager = EventDbHelper.getInstance(this.context);
        this.mSp = SettingsManager.getInstance(this.context);
        this.inflater = this.activity != null ? this.activity.getLayoutInflater() : LayoutInflater.from(context);
        this.rootView = this.inflater.inflate(R.layout.layout_search_box_view, null);
        this.rootView.findViewById(R.id.iv_header_back).setOnClickListener(this);
        this.rootView.findViewById(R.id.search_cancel).setOnClickListener(this);
        this.rootView.findViewById(R.id.tv_all).setOnClickListener(this);
        this.mainContainer = (ViewGroup) this.rootView.findViewById(R.id.search_layer1);
        this.historyContainer = (ViewGroup) this.rootView.findViewById(R.id.search_layer2);
        this.bottomContainer = (ViewGroup) this.rootView.findViewById(R.id.search_layer3);
        this.clearHistoryButton = this.rootView.findViewById(R.id.search_clear_history);
        this.clearHistoryButton.setOnClickListener(this);
        this.filterFirst = this.rootView.findViewById(R.id.search_msg);
        this.filterSecond = this.rootView.findViewById(R.id.search_schedule);
        this.filterThird = this.rootView.findViewById(R.id.search_memorial);
        this.filterFirst.setOnClickListener(this);
        this.filterSecond.setOnClickListener(this);
        this.filterThird.setOnClickListener(this);
        // The three shortcut views start disabled.
        this.filterFirst.setEnabled(false);
        this.filterSecond.setEnabled(false);
        this.filterThird.setEnabled(false);
        AsyncTaskUtils.execute(new CalendarChangeListener(this));
        this.resultList = (ListView) this.rootView.findViewById(R.id.lv_search);
        // resultList (lv_search) is bound to the history adapter, so it shows the saved keywords
        // that refreshHistory loads.
        this.searchAdapter = new SearchHistoryAdapter(context);
        this.resultList.setAdapter(this.searchAdapter);
        refreshHistory();
        this.noResultLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_null_tip);
        this.searchInput = (EditText) this.rootView.findViewById(R.id.et_search);
        this.searchInput.setOnClickListener(this);
        this.searchInput.addTextChangedListener(new KeywordTextWatcher(this));
        this.searchInput.setOnEditorActionListener(new EditorActionListener(this));
        // The footer with the progress spinner is added to historyList. That list starts hidden
        // and gets the item and scroll listeners below.
        this.footerView = this.inflater.inflate(R.layout.search_footview, null);
        this.searchLoadingBar = (MaterialProgressView) this.footerView.findViewById(R.id.pbar);
        this.historyList = (ListView) this.rootView.findViewById(R.id.search_history_list);
        this.historyList.addFooterView(this.footerView);
        this.searchLoadingBar.start();
        this.historyList.setVisibility(View.GONE);
        this.filterTabs[this.FILTER_ALL] = (CheckedInterceptLinearLayout) this.rootView.findViewById(R.id.tab_all);
        this.filterTabs[this.FILTER_ALL].setOnClickListener(this);
        this.filterTabs[this.FILTER_1] = (CheckedInterceptLinearLayout) this.rootView.findViewById(R.id.tab_chat);
        this.filterTabs[this.FILTER_1].setOnClickListener(this);
        this.filterTabs[this.FILTER_2] = (CheckedInterceptLinearLayout) this.rootView.findViewById(R.id.tab_schedule);
        this.filterTabs[this.FILTER_2].setOnClickListener(this);
        this.filterTabs[this.FILTER_3] = (CheckedInterceptLinearLayout) this.rootView.findViewById(R.id.tab_holiday);
        this.filterTabs[this.FILTER_3].setOnClickListener(this);
        this.filterTabs[this.FILTER_4] = (CheckedInterceptLinearLayout) this.rootView.findViewById(R.id.tab_memorial);
        this.filterTabs[this.FILTER_4].setOnClickListener(this);
        this.filterTabs[this.FILTER_5] = (CheckedInterceptLinearLayout) this.rootView.findViewById(R.id.tab_meditation);
        this.filterTabs[this.FILTER_5].setOnClickListener(this);
        this.resultList.setOnItemClickListener(new ResultItemClickListener(this));
        this.historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        this.historyList.setOnScrollListener(new HistoryScrollListener(this));
        addView(this.rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        CalendarUtils.showSoftInput(this.searchInput);
    }

    /**
     * Reloads saved keywords from the database into history, then updates the clear button, the
     * adapter and both containers. It runs from init and again after the history is cleared.
     */
    final void refreshHistory() {
        int visibility = View.VISIBLE;
        if (this.history.size() > 0) {
            this.history.clear();
        }
        try {
            // Each row's content (column 1) becomes one entry. On an exception the list keeps whatever rows
            // were read before the failure.
            Cursor cur = EventDbHelper.queryHistory();
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        this.history.add(cur.getString(1));
                    } while (cur.moveToNext());
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clear button shows only when there is history.
        if (this.history.size() > 0) {
            this.clearHistoryButton.setVisibility(View.VISIBLE);
        } else {
            this.clearHistoryButton.setVisibility(View.GONE);
        }
        this.searchAdapter.setData(this.history);
        this.searchAdapter.notifyDataSetChanged();
        this.mainContainer.setVisibility(View.VISIBLE);
        // With no history the container becomes INVISIBLE, keeping its space in the layout
        // rather than collapsing.
        if (this.history.size() <= 0) {
            visibility = View.INVISIBLE;
        }
        this.historyContainer.setVisibility(visibility);
    }

    /**
     * Removes every queued message and posted runnable on handler, including delayed searches and
     * a pending DelayedShowTask.
     */
    public final void cancelPending() {
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_all:
                // tv_all passes -1. If a filter is set, this clears it and starts a search with no
                // filter. If none is set, nothing is searched.
                selectFilter(-1, false);
                return;
            case R.id.iv_header_back:
                this.selectedFilter = -1;
                updateHint(this.selectedFilter);
                closeSearch(false);
                return;
            case R.id.et_search:
                // Tapping an empty box resets the filter and the hint. A box that holds text is
                // left alone.
                if (this.searchInput.getText().toString().length() == 0) {
                    this.selectedFilter = -1;
                    updateHint(this.selectedFilter);
                    this.searchInput.setText("");
                    return;
                }
                return;
            case R.id.search_cancel:
                closeSearch(true);
                return;
            case R.id.tab_all:
                selectFilter(this.FILTER_ALL, false);
                return;
            case R.id.tab_chat:
                selectFilter(this.FILTER_1, false);
                return;
            case R.id.tab_schedule:
                selectFilter(this.FILTER_2, false);
                return;
            case R.id.tab_holiday:
                selectFilter(this.FILTER_3, false);
                return;
            case R.id.tab_memorial:
                selectFilter(this.FILTER_4, false);
                return;
            case R.id.tab_meditation:
                selectFilter(this.FILTER_5, false);
                return;
            // The shortcut views reuse tab indexes: search_msg maps to 2, search_schedule to 4 and
            // search_memorial to 5.
            case R.id.search_msg:
                selectFilter(this.FILTER_2, false);
                return;
            case R.id.search_schedule:
                selectFilter(this.FILTER_4, false);
                return;
            case R.id.search_memorial:
                selectFilter(this.FILTER_5, false);
                return;
            case R.id.search_clear_history:
                // Deletes the stored history, then refreshHistory hides the clear button and the
                // container.
                EventDbHelper.clearHistory();
                refreshHistory();
                return;
            default:
                return;
        }
    }

    /**
     * Queues message 1 carrying the trimmed text 300 ms ahead on handler. Each call queues its own
     * message, and this method removes none of them.
     */
    public final void requestSearch() {
        Message message = new Message();
        message.what = 1;
        message.obj = this.searchInput.getText().toString().trim();
        this.handler.sendMessageDelayed(message, 300);
    }

    /**
     * Choosing the already-selected filter without force clears it and starts no query. Any other
     * choice, or force, stores col and runs a new SearchTask. Example: with filter 2,
     * selectFilter(2,false) gives -1 and no task, while selectFilter(2,true) keeps 2 and queries
     * again.
     */
    final void selectFilter(int col, boolean force) {
        if (this.selectedFilter == col && !force) {
            this.selectedFilter = -1;
        } else {
            this.selectedFilter = col;
            this.searchTask = new SearchTask(this);
            AsyncTaskUtils.execute(this.searchTask);
        }
        updateHint(this.selectedFilter);
        int v = this.selectedFilter;
        // The previous tab is unchecked before the new one is checked, so at most one tab shows as
        // checked. col must be -1 or 0 to 5, because it indexes filterTabs.
        if (this.selectedTab != null) {
            this.selectedTab.setChecked(false);
            this.selectedTab = null;
        }
        if (v != -1) {
            this.filterTabs[v].setChecked(true);
            this.selectedTab = this.filterTabs[v];
        }
    }

    private void updateHint(int selected) {
        // Any value outside 0 to 5, including -1, keeps this generic hint.
        int resId = R.string.search_hint;
        switch (selected) {
            case 0:
                resId = R.string.search_hint_all;
                break;
            case 1:
                resId = R.string.search_hint_msg;
                break;
            case 2:
                resId = R.string.search_hint_schedule;
                break;
            case 3:
                resId = R.string.search_hint_holiday;
                break;
            case 4:
                resId = R.string.search_hint_memorial;
                break;
            case 5:
                resId = R.string.search_hint_meditation;
                break;
        }
        this.searchInput.setHint(resId);
    }

    final void closeSearch(boolean clear) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        // DelayedShowTask runs 30 ms after the hide request, and clear is passed through to it.
        // activity must be set.
        this.handler.postDelayed(new DelayedShowTask(this, clear), 30);
    }

    public final void search(String keyword) {
        // A whitespace-only keyword resets results, paging and hasMore and sends message 2 at
        // once. Any other keyword starts a new SearchThread. keyword must not be null.
        if (TextUtils.isEmpty(keyword.trim())) {
            this.allResults.clear();
            this.hasMore = false;
            this.page = 1;
            this.handler.sendEmptyMessage(2);
            return;
        }
        new Thread(new SearchThread(this, keyword)).start();
    }

    /**
     * Synchronized on this view, so overlapping calls run one after another rather than
     * interleaving their writes to page, hasMore and lastDateHeader.
     */
    final synchronized void loadResults(Context act, String keyword, int page) {
        Cursor ccursor;
        this.searching = true;
        ArrayList<CalendarEvent> local = new ArrayList();
        // Terms are split on single spaces. Example: "team lunch" gives two terms.
        String[] keywords = keyword.trim().split(" ");
        // System calendar matches are added only for page 1 with filter 0, so later pages hold
        // database rows only.
        if (page == 1 && this.selectedFilter == this.FILTER_ALL) {
            for (SystemCalendarEvent se : CommonTool.getInstance(act).searchEvents(keyword.trim())) {
                local.add(CalendarUtils.toCalendarEvent(se));
            }
        }
        // Filter to query: 0 to type 8, 1 to type 1, 2 to type 4, 3 to type 2 with category 1003,
        // 4 to type 5 with 5001, and 5 to type 5 with 5017. -1 searches everything.
        switch (this.selectedFilter) {
            case 0:
                ccursor = EventDbHelper.queryByType(8, keywords, page);
                break;
            case 1:
                ccursor = EventDbHelper.queryByType(1, keywords, page);
                break;
            case 2:
                ccursor = EventDbHelper.queryByType(4, keywords, page);
                break;
            case 3:
                ccursor = EventDbHelper.queryByTypeAndCategory(2, 1003, keywords, page);
                break;
            case 4:
                ccursor = EventDbHelper.queryByTypeAndCategory(5, 5001, keywords, page);
                break;
            case 5:
                ccursor = EventDbHelper.queryByTypeAndCategory(5, 5017, keywords, page);
                break;
            default:
                ccursor = EventDbHelper.queryAll(keywords, page);
                break;
        }
        if (ccursor != null) {
            int count = ccursor.getCount();
            if (ccursor.moveToFirst()) {
                do {
                    // Rows whose column 28 is 5018 are skipped. All column positions below are
                    // fixed indexes that must match the column order of EventDbHelper's queries.
                    int category = ccursor.getInt(28);
                    if (category != 5018) {
                        CalendarEvent data = DateCalc.createEvent(ccursor.getInt(5), category);
                        data.id = ccursor.getInt(0);
                        data.sid = ccursor.getString(1);
                        data.flag = ccursor.getInt(2);
                        data.isSyn = ccursor.getInt(3);
                        data.lineType = ccursor.getInt(5);
                        data.title = ccursor.getString(6);
                        data.rawTitle = ccursor.getString(6);
                        data.note = ccursor.getString(7);
                        data.catId = ccursor.getInt(8);
                        data.subCatId = ccursor.getInt(28);
                        // A zero sub-category falls back to catId unless lineType is 1.
                        if (data.subCatId == 0 && data.lineType != 1) {
                            data.subCatId = data.catId;
                        }
                        // An empty title stays empty for lineType 1. Other line types use the
                        // category name of subCatId.
                        data.title = TextUtils.isEmpty(data.title) ? (data.lineType == 1 ? "" : CalendarUtils.getCategoryName(data.subCatId)) : data.title;
                        data.isRing = ccursor.getInt(9);
                        data.isNormal = ccursor.getInt(11);
                        data.year = ccursor.getInt(12);
                        data.month = ccursor.getInt(13);
                        data.date = ccursor.getInt(14);
                        data.hour = ccursor.getInt(15);
                        data.minute = ccursor.getInt(16);
                        data.cycle = ccursor.getInt(23);
                        data.cycleWeek = ccursor.getInt(24);
                        data.text = ccursor.getString(25);
                        data.time = ccursor.getLong(27);
                        DateCalc.fillDisplayInfo(act, null, data);
                        local.add(data);
                    }
                } while (ccursor.moveToNext());
            }
            this.page = page;
            // count includes the skipped 5018 rows. So a page of 20 rows with 3 skipped still sets
            // hasMore to true, even though only 17 rows are added.
            this.hasMore = count >= 20;
            ccursor.close();
        } else {
            // A null cursor leaves page unchanged.
            this.hasMore = false;
        }
        if (page <= 1) {
            // A first page starts the month grouping fresh.
            this.lastDateHeader = null;
        }
        // System calendar items are sorted in with the database rows: top items first, then latest
        // time first.
        Collections.sort(local, new DateComparator(this));
        // The list goes to the handler as message 4 with the page in arg1. This method does not
        // touch the list after sending it.
        android.os.Message msg = this.handler.obtainMessage();
        msg.what = 4;
        msg.obj = local;
        msg.arg1 = page;
        this.handler.sendMessage(msg);
    }

    // Inserts a date header item before each result that starts a new year/month
    final void addDateHeaders() {
        ArrayList<CalendarEvent> headers = new ArrayList<>();
        ArrayList<CalendarEvent> events = new ArrayList<>();
        // The loop walks a copy, because headers are inserted into searchEvents while it runs.
        events.addAll(this.searchEvents);
        for (int i = 0; i < events.size(); i++) {
            CalendarEvent event = events.get(i);
            // After the first item, lastDateHeader is always set, because the first item creates a
            // header whenever none existed. That keeps the year/month reads from hitting null.
            boolean newDate = (i == 0 && this.lastDateHeader == null)
                    || event.year != this.lastDateHeader.year
                    || event.month != this.lastDateHeader.month;
            if (newDate) {
                CalendarEvent header = new EventBean();
                header.viewType = 9;
                header.year = event.year;
                header.month = event.month;
                // The header takes its year, month and day from the first event of its group.
                header.date = event.date;
                this.lastDateHeader = header;
                updateDateLabel(header);
                // headers.size()+i is this event's current index in searchEvents after the earlier
                // insertions. Example: [A Jan, B Jan, C Feb] with no prior header gives [H1, A, B,
                // C], then C at i=2 is preceded by an insert at 1+2=3, giving [H1, A, B, H2, C].
                this.searchEvents.add(headers.size() + i, header);
                headers.add(header);
            }
        }
    }

    private static void updateDateLabel(CalendarEvent data) {
        // The comparison uses the device clock's year at the moment of the call.
        Calendar now = Calendar.getInstance();
        // The current year shows the month alone; other years add a space and the year.
        if (data.year == now.get(Calendar.YEAR)) {
            data.text = CalendarUtils.formatMonth(data.month);
        } else {
            data.text = CalendarUtils.formatMonth(data.month) + " " + data.year;
        }
    }

    public final void setSearchListener(SearchResultCallback l) {
        this.listener = l;
    }

    /** Told when a record was deleted from the results (older API). */
    public interface DeletedCallBack {
        void deleted();
    }

    /** Told when the user leaves the search (older API). */
    public interface SearchBarCallBack {
        void clickCancel();
    }

    SearchBarCallBack searchBarCallBack;

    /**
     * The older form: the owner's page (unused here) and a callback for records deleted from the
     * results.
     */
    public SearchBarView(Context context, Activity acty, View ownerView, DeletedCallBack deletedCallBack) {
        // Wraps deletedCallBack in an EmailLoginHandler and delegates to the main constructor.
        // ownerView is not stored.
        this(context, acty, new EmailLoginHandler(deletedCallBack));
    }

    public final void setSearchBarCallBack(SearchBarCallBack callBack) {
        this.searchBarCallBack = callBack;
    }

    public final void showKeyBord() {
        CalendarUtils.showSoftInput(this.searchInput);
    }

    public final void hideKeyBord() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    /** Leaves the search, clearing it. */
    public final void quitSearch() {
        // Same as the cancel button: the keyboard is hidden, then the delayed close runs with
        // clear set to true.
        closeSearch(true);
    }
}
