package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.PassWordView;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.search.adapteritem.SearchCatAdapter;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class SearchCatView extends FrameLayout implements ViewMethod,
        AdListener, View.OnClickListener {

    private Activity mActivity;
    private Context ctx;
    private LayoutInflater layoutInflater;
    private ApplicationManager app;
    private GooglePayController payController;

    private PassWordView myPassWordView = null;
    private MessageDialog deleteDialog;
    private TextView tv_more;
    private ProgressBar pb_more;
    private View footView = null;

    private ListView lv_searchCat;
    private ImageView iv_nodata;
    private SearchCatAdapter mAdapter;
    public PullToRefreshListView pullToRefreshListView;
    private Calendar mCalendar;
    private SimpleDateFormat sdf_date;
    private TeamShareDataSyn teamShareDataSyn;
    private SysCalendarCacheDataManager mSysCalendarCacheDataManager;
    private ImageLoader2 cacheImageLoader;

    /**
     * Values above -3 select loading by sub category through getDataBySubCatid, where -2 means all
     * categories; -3 selects loading by lineType instead. Each change* method resets the other
     * filter field so only one is in effect.
     */
    private int subCatid = -3;// 二级目录id
    /**
     * Used only while subCatid is -3; 1 makes the constructor check the notebook password, and 3
     * makes page 1 read the system calendar first.
     */
    private int lineType = -1;// 类型id

    /**
     * Rows backing the adapter, including separator rows of needShowViewType 3 inserted by the
     * handler; list positions minus one index into it because the header takes position 0.
     */
    private ArrayList<EcalendarLightBean> list = new ArrayList<>();
    /**
     * Expanded device calendar rows for the current month, filled on a background thread and moved
     * into temp_list at the start of the next page-1 load, then cleared so they are consumed once.
     */
    private ArrayList<EcalendarLightBean> sysCalendarList = new ArrayList<>();
    private ArrayList<EcalendarLightBean> todoList = new ArrayList<>();

    /**
     * Staging batch shared across threads: cleared before each load, filled by the loader thread,
     * then moved into list and cleared by handler case 0.
     */
    private ArrayList<EcalendarLightBean> temp_list = new ArrayList<>();
    /**
     * Set when the edit screen is started from the long-press menu and cleared after a delete
     * reloads the list.
     */
    public boolean is_need_refresh = false;
    private ImageView imgv_rmAD;
    private LinearLayout ll_ad;
    private AdView adView;
    private FrameLayout frameLayout_ad;

    public boolean is_firstIn = false;

    /**
     * 1-based page number passed to the database queries; reset to 1 by filter changes, reloads
     * and deletes, and incremented by the scroll runnable.
     */
    private int currentPage = 1;
    /**
     * True when the last query returned at least 20 raw rows; decides whether the footer spinner
     * stays attached and whether scrolling asks for more.
     */
    private boolean isHasNextPage = true;
    /**
     * Guard against overlapping loads: set on the UI thread before a loader thread starts and
     * cleared in handler case 0; both getData methods do nothing while it is true.
     */
    private boolean isLoadingData = false;
    /**
     * Set by the change* methods when a load is already running, so handler case 0 drops that
     * stale batch and restarts page 1 with the new filter.
     */
    private boolean isFilterChanged = false;
    /**
     * volatile because reloadData sets it on the UI thread while loader threads read and clear it;
     * when true, the next load rereads both group maps from the database.
     */
    private volatile boolean isGroupMapsStale = false;
    private Mycomparator com_2 = new Mycomparator();
    /**
     * Used as a set keyed by group id: rows whose catId is a key are skipped by every loader, and
     * getNotInStr turns the keys into a comma list for line-type queries.
     */
    SparseIntArray allNotShowGroupIdsMap;
    /**
     * Rows whose catId is a key here get isRing forced to 0 instead of the stored value.
     */
    SparseIntArray allNotNoticeGroupIdsMap;

    /**
     * Set by initData so its first load happens once; reloadData loads regardless of it.
     */
    public boolean isInit = false;
    /**
     * Date string of the previous dated row during the separator pass; reset to an empty string
     * afterwards so the next pass starts a new group at its first row.
     */
    private String temp_date;
    /**
     * Buffer reused by getNotInStr; its length is reset to zero on each call.
     */
    private StringBuffer returnStr = new StringBuffer();

    /**
     * Runs on the thread that created the view. Message 0 publishes a finished batch and message 2
     * resumes a page-1 load once the system calendar step is done; message 1, sent for later
     * pages, matches no case and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Cleared first so the restart below is not blocked by the loading guard in
                    // the getData methods.
                    isLoadingData = false;
                    // A filter changed while this batch was loading, so the batch belongs to the
                    // old filter; it is thrown away and page 1 of the current filter is requested
                    // instead.
                    if (isFilterChanged) {
                        isFilterChanged = false;
                        temp_list.clear();
                        currentPage = 1;
                        if (subCatid > -3) {
                            getDataBySubCatid(subCatid, currentPage, false);
                        } else {
                            getDataByLineType(lineType, currentPage, false);
                        }
                        break;
                    }
                    //先移除日期分隔项
                    if (currentPage == 1) {
                        // Page 1 replaces the whole list; later pages append, so old separator
                        // rows are removed here and rebuilt after sorting.
                        list.clear();
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            EcalendarLightBean bean = list.get(i);
                            if (bean.needShowViewType == 3)
                                list.remove(bean);
                        }
                    }
                    // 添加数据
                    list.addAll(temp_list);
                    temp_list.clear();
                    // This is a process-wide system property and is set again on every batch
                    // before the sort.
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    // Sorting before adding separators lets rows from different pages and from the
                    // system calendar interleave by time.
                    Collections.sort(list, com_2);
                    // jishu counts inserted separators; the loop bound adds it to the size taken
                    // before insertion so the shifted rows are still visited.
                    int jishu = 0;
                    int size = list.size();
                    for (int i = 0; i < size + jishu; i++) {
                        EcalendarLightBean bean = list.get(i);
                        if (bean.lineType != 4) {
                            String now_date = sdf_date.format(new Date(bean.time));
                            if (!now_date.equals(temp_date)) {
                                jishu += 1;
                                EcalendarLightBean bean_empty = new EcalendarLightBean();
                                bean_empty.time = bean.time;
                                bean_empty.syear = bean.syear;
                                bean_empty.smonth = bean.smonth;
                                bean_empty.sdate = bean.sdate;
                                bean_empty.needShowViewType = 3;
                                // Inserting at i shifts the current row to i+1; the i += 1 below
                                // moves onto it so the loop's own i++ continues with the next real
                                // row.
                                list.add(i, bean_empty);
                                i += 1;
                            }
                            temp_date = now_date;
                        }
                    }
                    // Reset so the next batch's first dated row always gets a separator.
                    temp_date = "";

                    // The adapter is created once over the same list object; later batches only
                    // notify it of changes.
                    if (mAdapter == null) {
                        mAdapter = new SearchCatAdapter(list, mActivity,
                                lv_searchCat, null, cacheImageLoader, null);
                        lv_searchCat.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    // The empty-state image sits behind the list and shows only when this batch
                    // leaves no rows.
                    if (list.size() == 0) {
                        iv_nodata.setVisibility(VISIBLE);
                    } else {
                        iv_nodata.setVisibility(GONE);
                    }

                    // The footer spinner stays attached while more pages exist and is removed once
                    // a page comes back short.
                    if (isHasNextPage) {
                        if (lv_searchCat.getFooterViewsCount() == 0) {
                            lv_searchCat.addFooterView(footView);
                        }
                    } else if (!isHasNextPage
                            && lv_searchCat.getFooterViewsCount() > 0) {
                        lv_searchCat.removeFooterView(footView);
                    }
                    break;
                // System calendar rows are now in sysCalendarList; calling again with true makes
                // the loader copy them into temp_list instead of starting another calendar read.
                case 2:
                    if (subCatid > -3) {
                        getDataBySubCatid(subCatid, currentPage, true);
                    } else {
                        getDataByLineType(lineType, currentPage, true);
                    }
                    break;
            }
        }
    };

    /**
     * Posted with a 100 ms delay from onScroll and reposted on every scroll event, so it runs once
     * scrolling pauses.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // The header takes list position 0, so the last adapter row sits at position
            // getCount(); the next page is asked for only when that row is the last visible one
            // and more pages exist.
            if (mAdapter.getCount() == lv_searchCat.getLastVisiblePosition()
                    && isHasNextPage) {
                if (subCatid > -3) {
                    // currentPage moves on before the call; if a load is still running, the call
                    // returns without loading anything.
                    currentPage += 1;
                    getDataBySubCatid(subCatid, currentPage, false);
                } else {
                    currentPage += 1;
                    getDataByLineType(lineType, currentPage, false);
                }
            }
        }
    };

    /**
     * Builds the views, then either adds the list directly or, for lineType 1, lets checkNotePwd
     * decide whether the password overlay goes in first. No data is loaded until initData or
     * reloadData is called.
     */
    public SearchCatView(Context context, Activity mActivity, int subCatid, int lineType, ImageLoader2 cacheImageLoader) {
        super(context);

        this.mActivity = mActivity;
        payController = GooglePayController.getInstance(mActivity);

        ctx = context;
        app = (ApplicationManager) ctx.getApplicationContext();
        teamShareDataSyn = new TeamShareDataSyn(ctx);
        this.subCatid = subCatid;
        this.lineType = lineType;
        this.cacheImageLoader = cacheImageLoader;
        initView();
        if (lineType == 1) {
            checkNotePwd();
        } else {
            addLv2View();
        }
    }

    /**
     * True while the password overlay occupies this layout in place of the list.
     */
    private boolean isShowInputPwdView = false;

    /**
     * The overlay is shown only when a notebook password is stored and the application flag still
     * requires it to be entered; the list is added only after the correct-password callback, so
     * the two are never in the layout together.
     */
    private void checkNotePwd() {
        MyPreferences preferences = MyPreferences.getInstance(mActivity);
        if (!preferences.getNoteBookPsw().equals("") && app.isNeedUserInputPsw) {//需要输入密码
            isShowInputPwdView = true;
            myPassWordView = new PassWordView(mActivity, null);
            myPassWordView
                    .setPwdRightCallBack(new PassWordView.PwdRightCallBack() {

                        @Override
                        public void onPwdRightCallBack() {
                            // The null check stops a second callback from trying to remove an
                            // overlay that is already gone.
                            if (myPassWordView != null) {
                                isShowInputPwdView = false;
                                app.isNeedUserInputPsw = false;
                                ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
                                ViewGroup parent = (ViewGroup) myPassWordView.getParent();
                                // Removed through its parent before the list is added, so the list
                                // takes its place in this FrameLayout.
                                parent.removeView(myPassWordView);
                                myPassWordView = null;
                                addLv2View();
                                // Reload after unlocking so that notes, skipped by the loaders
                                // while the password was required, are read.
                                reloadData();
                            }
                        }
                    });
            addView(myPassWordView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addLv2View();
        }
    }

    /**
     * The empty-state image is added before the list, so the list, added later by addLv2View,
     * draws above it; the image becomes visible only when a batch leaves list empty.
     */
    private void initView() {
        layoutInflater = mActivity.getLayoutInflater();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        iv_nodata = new ImageView(ctx);
        iv_nodata.setImageResource(R.drawable.note_empty);
        addView(iv_nodata, params);
        iv_nodata.setVisibility(GONE);

        mCalendar = Calendar.getInstance();
        // Used only to compare calendar days between rows in the separator pass; the pattern holds
        // year, month and day in the default time zone.
        sdf_date = new SimpleDateFormat("yyyy:MM:dd");

        pullToRefreshListView = new PullToRefreshListView(ctx);
        // Pull-to-refresh starts disabled; the labels below are only shown if it is enabled.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        pullToRefreshListView.setPullLabel(ctx
                .getString(R.string.pull_to_syn));
        pullToRefreshListView.setRefreshingLabel(ctx
                .getString(R.string.syning));
        pullToRefreshListView.setReleaseLabel(ctx
                .getString(R.string.release_to_syn));
        pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
        // The inner ListView is the one that receives the adapter, header, footer and listeners.
        lv_searchCat = pullToRefreshListView.getRefreshableView();
        lv_searchCat.setFastScrollEnabled(true);
        lv_searchCat.setCacheColorHint(Color.parseColor("#00000000"));
        lv_searchCat.setSelector(R.drawable.blank);
        lv_searchCat.setDividerHeight(0);
        lv_searchCat.setVerticalFadingEdgeEnabled(false);
        // The header holds the ad views and occupies list position 0, which is why the click
        // handlers subtract 1 from positions.
        View headView = LayoutInflater.from(ctx).inflate(
                R.layout.cloud_headview, null);
        initAdView(headView);
        lv_searchCat.addHeaderView(headView);
        setLvListener();
        footView = layoutInflater.inflate(
                R.layout.more_activity_footview, null);
        tv_more = (TextView) footView.findViewById(R.id.TextView_more);
        pb_more = (ProgressBar) footView.findViewById(R.id.ProgressBar_more);

        // The footer is attached up front with the spinner visible; handler case 0 later keeps or
        // removes it based on isHasNextPage.
        lv_searchCat.addFooterView(footView);
        tv_more.setVisibility(View.GONE);
        pb_more.setVisibility(View.VISIBLE);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoadingData) {
                    if (isHasNextPage) {

                    }
                }
            }
        });
    }

    /**
     * Called once the list may be shown: from the constructor when no overlay is needed, or after
     * the overlay is removed.
     */
    private void addLv2View() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(pullToRefreshListView, params);
    }

    /**
     * The ad container stays hidden until onReceiveAd; an AdView is created and loaded only when
     * checkUserStatus returns false, otherwise the header stays empty.
     */
    @SuppressWarnings("deprecation")
    private void initAdView(View headView) {
        ll_ad = (LinearLayout) headView.findViewById(R.id.ll_myday_ad);
        ll_ad.setVisibility(View.GONE);
        imgv_rmAD = (ImageView) headView.findViewById(R.id.imgv_rmAD);
        frameLayout_ad = (FrameLayout) headView.findViewById(R.id.frameLayout_ad);
        imgv_rmAD.setOnClickListener(this);
        imgv_rmAD.setVisibility(GONE);
        if (!UpdateAndCheckVipUtils.getInstance(ctx).checkUserStatus()) {
            adView = new AdView(mActivity, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(this);
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Width is the full screen width in pixels and height wraps the banner.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(dm.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(p);
            ll_ad.addView(adView);
            AdRequest request = new AdRequest();
            adView.loadAd(request);
        }
    }

    private void setLvListener() {
        lv_searchCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header; separator rows (needShowViewType 3) open nothing.
                if (position >= 1) {
                    EcalendarLightBean bean = list.get(position - 1);
                    if (bean.needShowViewType != 3) {
                        intent2DetailActivity(bean);
                    }
                }
            }
        });

        lv_searchCat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling the adapter loads images only from its cache; going idle or
                // touch-scrolling lifts that and redraws, so rows can load what they skipped.
                if (mAdapter != null) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mAdapter.setIsLoadOnlyFromCache(false);
                        mAdapter.notifyDataSetChanged();
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        mAdapter.setIsLoadOnlyFromCache(true);
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        mAdapter.setIsLoadOnlyFromCache(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Each scroll event restarts a 100 ms timer for the page check in run; nothing is
                // scheduled while loading or before the adapter exists.
                if (!isLoadingData && mAdapter != null) {
                    handler.removeCallbacks(run);
                    handler.postDelayed(run, 100);
                }

            }
        });

        lv_searchCat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The range excludes the header at position 0 and the footer at position
                // list.size() + 1.
                if (position >= 1 && position <= list.size()) {// 点中便签, not the footer
                    final EcalendarLightBean bean = list.get(position - 1);
                    final DataActionDialog dialog = new DataActionDialog(mActivity);
                    dialog.setEdit(true);
                    dialog.setButtonListener(new DataActionDialog.ButtonListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Dialog button codes: 1 share, 2 edit, 3 delete, 4 open details; any
                            // other code does nothing.
                            switch (position) {
                                case 1:
                                    SharePopWindow share = new SharePopWindow(mActivity);
                                    if (bean.voiceList != null
                                            && bean.voiceList.size() > 0) {
                                        @SuppressWarnings("unused")
                                        String path = bean.voiceList.get(0).path;
                                    }
                                    // The share text is the trimmed summary from getShareContent,
                                    // and the image path is MidData.tempDir plus "shot.jpg".
                                    share.setShareContent(bean.sid, getShareContent(bean), MidData.tempDir + "shot.jpg");
                                    share.showAtCenter(SearchCatView.this);
                                    // The screenshot is queued on the UI thread, so it runs after
                                    // the share popup has been shown.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            ScreenShot.shoot(mActivity);
                                        }
                                    });
                                    dialog.cancel();
                                    break;
                                case 2:// Edit
                                    Intent intent = new Intent(ctx,
                                            FastAddContentActivity.class);
                                    intent.putExtra("id", bean.id);
                                    intent.putExtra("sub_catid", bean.sub_catId);
                                    mActivity.startActivity(intent);
                                    dialog.cancel();
                                    // Marks this view as needing a refresh once the edit screen
                                    // returns.
                                    is_need_refresh = true;

                                    break;
                                case 3:
                                    showDeleteDialog(bean);
                                    dialog.cancel();
                                    break;
                                case 4:
                                    intent2DetailActivity(bean);
                                    dialog.cancel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });
    }

    private void intent2DetailActivity(EcalendarLightBean bean) {
        switch (bean.lineType) {
            case 0:
            case 2:
            case 5:
                Intent intent = new Intent(ctx, NoticeDetailActivity.class);
                intent.putExtra("dataId", bean.id);
                intent.putExtra("catId", bean.sub_catId);
                intent.putExtra("isRing", bean.isRing);
                mActivity.startActivity(intent);
                break;
            case 1:
                Intent in = new Intent(ctx, NoteBookDetailActivity.class);
                in.putExtra("noteId", bean.id);
                in.putExtra("catid", bean.catId);
                mActivity.startActivity(in);

                break;
            case 3:// task
                Intent in_task = new Intent(ctx, TaskDetailActivityNew.class);
                in_task.putExtra("dataId", bean.id);
                in_task.putExtra("isSysCalendar", bean.isSysCalendar);
                // For device calendar rows the Event object is stored in MidData.event_cache and
                // its key fields are passed as extras along with the row id.
                if (bean.isSysCalendar) {
                    MidData.event_cache = bean.event;
                    in_task.putExtra("startMillis", bean.event.startMillis);
                    in_task.putExtra("id", bean.event.id);
                    in_task.putExtra("color", bean.event.color);
                    in_task.putExtra("endMillis", bean.event.endMillis);
                    in_task.putExtra("hasAlarm", bean.event.hasAlarm);
                    in_task.putExtra("calendarId", bean.event.calendarId);
                }
                mActivity.startActivity(in_task);

                break;
            case 4:// Todo
                Intent in_todo = new Intent(ctx, TodoEditActivity.class);
                in_todo.putExtra("id", bean.id);
                mActivity.startActivity(in_todo);
                break;
        }
    }

    /**
     * Switches to a sub category filter and loads page 1. If a load is running, the call below
     * returns at once and isFilterChanged makes handler case 0 restart with this filter.
     */
    public void changeShowsubCatid(int catid) {
        subCatid = catid;
        lineType = -1;
        currentPage = 1;
        isFilterChanged = isLoadingData;
        getDataBySubCatid(catid, currentPage, false);
    }

    /**
     * Switches to a line type filter and loads page 1, with the same restart rule as
     * changeShowsubCatid when a load is already running.
     */
    public void changeShowLineType(int lineType) {
        this.lineType = lineType;
        subCatid = -3;
        currentPage = 1;
        isFilterChanged = isLoadingData;
        getDataByLineType(lineType, currentPage, false);
    }

    /**
     * For page 1 of subCatid -2 it runs in two phases: the first call only starts the system
     * calendar read and returns, and message 2 later calls back with isHasReadSysCalendar true to
     * do the database read. Other sub categories and later pages go straight to the database read
     * on a new thread, which posts message 0 when a cursor came back.
     */
    private void getDataBySubCatid(final int subCatid, final int page,
                                   final boolean isHasReadSysCalendar) {
        if (!isLoadingData) {
            if (page != 1) {
                // Message 1 has no case in the handler, so it changes nothing; loading continues
                // below.
                handler.sendEmptyMessage(1);
            } else if (!isHasReadSysCalendar) {
                if (subCatid == -2) { // 全部分类
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) + 1;
                    getCurrentMonthSystemCalendar(year, month);
                    return;
                }
            }
            // Set on the UI thread before the thread starts, so any call made while it runs
            // returns early.
            isLoadingData = true;

            temp_list.clear();
            // Only page 1 carries the system calendar rows, and clearing sysCalendarList makes
            // them used once.
            if (page == 1) {
                if (isHasReadSysCalendar) {
                    temp_list.addAll(sysCalendarList);
                    sysCalendarList.clear();
                }
            }
            new Thread() {
                @Override
                public void run() {

                    DBManager dbHelper = DBManager.open(ctx);
                    // The hidden-group and no-ring maps are loaded once, on the loader thread, and
                    // shared by later loads. reloadData marks them stale to force a fresh read.
                    if (allNotShowGroupIdsMap == null || isGroupMapsStale) {
                        // Cleared before rereading, so a reload requested during the read sets it
                        // again and forces one more reread.
                        isGroupMapsStale = false;
                        allNotShowGroupIdsMap = dbHelper.getAllNotShowGroupIds();
                        allNotNoticeGroupIdsMap = dbHelper.getAllNotNoticeGroupIds();
                    }
                    if (page == 1 && subCatid == -2) {
                        getAllTodoData();
                    }
                    Cursor cur;
                    ApplicationManager app = (ApplicationManager) ctx
                            .getApplicationContext();
                    MyPreferences preferences = MyPreferences
                            .getInstance(ctx);
                    boolean isHaveSetNotePwd;
                    // Notes are hidden when a password is stored and the application still
                    // requires it to be entered.
                    if (!TextUtils.isEmpty(preferences.getNoteBookPsw())) {
                        isHaveSetNotePwd = true;
                    } else {
                        isHaveSetNotePwd = false;
                    }
                    if (isHaveSetNotePwd)
                        isHaveSetNotePwd = app.isNeedUserInputPsw;
                    if (subCatid == -2) {
                        // Columns are read by position below: 0 id, 1 sid, 2 flag, 3 isSyn, 5
                        // lineType, 6 title, 7 note, 8 catId, 9 isRing, 11 isNormal, 12 to 16
                        // start date and time, 23 and 24 cycle, 25 data, 27 time, 28 sub category.
                        cur = dbHelper.getAllData(page);
                    } else {
                        cur = dbHelper.getAllDataByCatId(subCatid, page);
                    }

                    if (cur != null) {
                        if (cur.moveToFirst()) {
                            do {
                                int catId = cur
                                        .getInt(8);
                                if (allNotShowGroupIdsMap
                                        .indexOfKey(catId) >= 0) {
                                    // continue inside a do-while jumps to the moveToNext
                                    // condition, so skipped rows still advance the cursor.
                                    continue;
                                }
                                EcalendarLightBean bean = new EcalendarLightBean();
                                bean.lineType = cur
                                        .getInt(5);
                                bean.sub_catId = cur
                                        .getInt(28);
                                bean.catId = cur
                                        .getInt(8);
                                // Rows with no sub category, other than notes, move catId into
                                // sub_catId and set catId to -1; for example catId 12, sub_catId
                                // 0, lineType 0 becomes sub_catId 12, catId -1.
                                if (bean.sub_catId == 0
                                        && bean.lineType != 1) {
                                    bean.sub_catId = bean.catId;
                                    bean.catId = -1;
                                }
                                // Rows in sub categories 998 and 999 are never listed by this
                                // view.
                                if (bean.sub_catId == 998
                                        || bean.sub_catId == 999) {
                                    continue;
                                }
                                if (bean.lineType == 1
                                        && isHaveSetNotePwd) {
                                    continue;
                                }
                                bean.id = cur
                                        .getInt(0);
                                bean.sid = cur
                                        .getString(1);
                                bean.flag = cur
                                        .getInt(2);
                                bean.isSyn = cur
                                        .getInt(3);
                                bean.title = cur
                                        .getString(6);
                                bean.sourceTitle = cur
                                        .getString(6);

                                bean.note = cur
                                        .getString(7);
                                // Empty titles, except for notes, fall back to the category name
                                // for sub_catId.
                                if (TextUtils.isEmpty(bean.title.trim()) && bean.lineType != 1) {
                                    bean.title = UtilsManager.getNoticeCatName(
                                            bean.sub_catId);
                                }
                                // Checked against the catId read before any reassignment above.
                                if (allNotNoticeGroupIdsMap
                                        .indexOfKey(catId) >= 0) {
                                    bean.isRing = 0;
                                } else {
                                    bean.isRing = cur
                                            .getInt(9);
                                }
                                bean.isNormal = cur
                                        .getInt(11);
                                bean.syear = cur
                                        .getInt(12);
                                bean.smonth = cur
                                        .getInt(13);
                                bean.sdate = cur
                                        .getInt(14);
                                bean.shour = cur
                                        .getInt(15);
                                bean.sminute = cur
                                        .getInt(16);
                                bean.cycle = cur
                                        .getInt(23);
                                bean.cycleWeek = cur
                                        .getInt(24);
                                bean.data = cur
                                        .getString(25);
                                bean.time = cur
                                        .getLong(27);
                                switch (bean.lineType) {
                                    default:
                                        bean.needShowViewType = 1;
                                        break;
                                    case 3://Task

                                        getCreaterInfo(bean, dbHelper);
                                        bean.getAlldayTaskFromData(bean.data);
                                        bean.needShowViewType = 1;
                                        break;
                                    case 4://Todo
                                        bean.jsonStringToBean4Todo(bean.data);
                                        if (bean.isDone != 0) {
                                            bean.needShowViewType = 6;
                                        } else {

                                            continue;
                                        }
                                        break;
                                    case 1://Note
                                        if (!isHaveSetNotePwd) {
                                            bean.needShowViewType = 0;
                                            bean.jsonStringToBean(bean.data);
                                            String title = bean.title;
                                            bean.sourceTitle = title;
                                            //提取待办列表
                                            if (title.contains("<inputs")) {
                                                bean.todolist = UtilsManager
                                                        .getTodoList(title);
                                                title = title.replaceAll(
                                                        "<inputs.*?</inputs>",
                                                        "");
                                            }
                                            //去html标签
                                            title = title.replaceAll(
                                                    "(<.*?>)|\n", "");
                                            bean.title = title;
                                            bean.note = bean.getNewTitle();
                                            bean.getTitle(title);
                                            getCreaterInfo(bean, dbHelper);
                                        } else
                                            continue;
                                        break;
                                }
                                temp_list.add(bean);
                            }
                            while (cur.moveToNext());
                        }
                        // Uses the raw cursor count, so a page of 20 rows counts as full even when
                        // some were skipped; fewer than 20 ends paging.
                        isHasNextPage = cur.getCount() >= 20;
                        cur.close();
                        // Posted only when a cursor came back; this is the point where handler
                        // case 0 clears isLoadingData.
                        handler.sendEmptyMessage(0);
                    }

                }
            }.start();
        }
    }

    private void getDataByLineType(final int lineType, final int page,
                                   final boolean isHasReadSysCalendar) {
        if (!isLoadingData) {
            if (page != 1) {
                handler.sendEmptyMessage(1);
            } else if (lineType == 3 && !isHasReadSysCalendar) {// System
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                getCurrentMonthSystemCalendar(year, month);
                return;
            }
            isLoadingData = true;

            temp_list.clear();
            if (page == 1) {
                if (isHasReadSysCalendar) {
                    temp_list.addAll(sysCalendarList);
                    sysCalendarList.clear();
                }
            }
            new Thread() {
                @Override
                public void run() {
                    Cursor cur;
                    ApplicationManager app = (ApplicationManager) ctx
                            .getApplicationContext();
                    MyPreferences preferences = MyPreferences
                            .getInstance(ctx);
                    boolean isHaveSetNotePwd;
                    if (!TextUtils.isEmpty(preferences.getNoteBookPsw())) {
                        isHaveSetNotePwd = true;
                    } else {
                        isHaveSetNotePwd = false;
                    }
                    if (isHaveSetNotePwd)
                        isHaveSetNotePwd = app.isNeedUserInputPsw;
                    DBManager dbHelper = DBManager.open(ctx);

                    if (allNotShowGroupIdsMap == null || isGroupMapsStale) {
                        isGroupMapsStale = false;
                        allNotShowGroupIdsMap = dbHelper.getAllNotShowGroupIds();
                        allNotNoticeGroupIdsMap = dbHelper.getAllNotNoticeGroupIds();
                    }

                    // getNotInStr is built after the maps are loaded above, so the excluded group
                    // list matches this load.
                    cur = dbHelper.getAllDataByLinetype(lineType, page, getNotInStr());
                    if (cur != null) {
                        if (cur.moveToFirst()) {
                            do {
                                int catId = cur
                                        .getInt(8);
                                if (allNotShowGroupIdsMap
                                        .indexOfKey(catId) >= 0) {
                                    continue;
                                }
                                EcalendarLightBean bean = new EcalendarLightBean();
                                bean.lineType = cur
                                        .getInt(5);
                                bean.sub_catId = cur
                                        .getInt(28);
                                bean.catId = cur
                                        .getInt(8);
                                if (bean.sub_catId == 0
                                        && bean.lineType != 1) {
                                    bean.sub_catId = bean.catId;
                                    bean.catId = -1;
                                }

                                if (bean.sub_catId == 998
                                        || bean.sub_catId == 999) {
                                    continue;
                                }

                                if (bean.lineType == 1
                                        && isHaveSetNotePwd) {
                                    continue;
                                }
                                bean.id = cur
                                        .getInt(0);
                                bean.sid = cur
                                        .getString(1);
                                bean.flag = cur
                                        .getInt(2);
                                bean.isSyn = cur
                                        .getInt(3);
                                bean.title = cur
                                        .getString(6);
                                bean.sourceTitle = cur
                                        .getString(6);

                                // The raw note is also kept in sourceNote, unlike
                                // getDataBySubCatid.
                                bean.sourceNote = cur
                                        .getString(7);
                                bean.note = cur
                                        .getString(7);

                                if (TextUtils.isEmpty(bean.title.trim()) && bean.lineType != 1) {
                                    bean.title = UtilsManager.getNoticeCatName(
                                            bean.sub_catId);
                                }
                                if (allNotNoticeGroupIdsMap
                                        .indexOfKey(catId) >= 0) {
                                    bean.isRing = 0;
                                } else {
                                    bean.isRing = cur
                                            .getInt(9);
                                }
                                bean.isNormal = cur
                                        .getInt(11);
                                bean.syear = cur
                                        .getInt(12);
                                bean.smonth = cur
                                        .getInt(13);
                                bean.sdate = cur
                                        .getInt(14);
                                bean.shour = cur
                                        .getInt(15);
                                bean.sminute = cur
                                        .getInt(16);
                                bean.cycle = cur
                                        .getInt(23);
                                bean.cycleWeek = cur
                                        .getInt(24);
                                bean.data = cur
                                        .getString(25);
                                bean.time = cur
                                        .getLong(27);

                                switch (bean.lineType) {
                                    default:
                                        bean.needShowViewType = 1;
                                        break;
                                    case 3://Task

                                        getCreaterInfo(bean, dbHelper);
                                        bean.getAlldayTaskFromData(bean.data);
                                        bean.needShowViewType = 1;
                                        break;
                                    case 4://Todo
                                        bean.needShowViewType = 6;
                                        bean.jsonStringToBean4Todo(bean.data);
                                        break;
                                    case 1://Note
                                        // Notes reaching this point passed the password filter
                                        // above, so they are always parsed and cleaned.
                                        bean.needShowViewType = 0;
                                        bean.jsonStringToBean(bean.data);
                                        String title = bean.title;
                                        bean.sourceTitle = title;
                                        //提取待办列表
                                        if (title.contains("<inputs")) {
                                            bean.todolist = UtilsManager
                                                    .getTodoList(title);
                                            title = title.replaceAll(
                                                    "<inputs.*?</inputs>",
                                                    "");
                                        }
                                        //去html标签
                                        title = title.replaceAll(
                                                "(<.*?>)|\n", "");
                                        bean.title = title;
                                        bean.note = bean.getNewTitle();
                                        bean.getTitle(title);
                                        getCreaterInfo(bean, dbHelper);
                                        break;
                                }
                                temp_list.add(bean);

                            }
                            while (cur.moveToNext());
                        }
                        // Same paging rule as in getDataBySubCatid: 20 or more raw rows means
                        // another page may exist.
                        isHasNextPage = cur.getCount() >= 20;
                        cur.close();
                        handler.sendEmptyMessage(0);
                    }

                }
            }.start();
        }
    }

    /**
     * Only rows with a sid are looked up; creator uid, nick and icon come from columns 2, 3 and 4
     * of the first matching row, and any returned cursor is closed.
     */
    private void getCreaterInfo(EcalendarLightBean bean, DBManager dbHelper) {
        if (!TextUtils.isEmpty(bean.sid)) {
            Cursor tempCur = dbHelper.getOneDataCreaterBySid(bean.sid);
            if (tempCur != null && tempCur.moveToFirst()) {
                bean.createrUid = tempCur.getString(2);// uid
                bean.createrNick = tempCur.getString(3);
                bean.createrIcon = tempCur.getString(4);
            }
            if (tempCur != null) {
                tempCur.close();
            }
        }
    }

    /**
     * Notes put the note before the title; other rows use the title or, when it is empty, the
     * category name. Example: a 100-character title plus its newline is cut to the first 80
     * characters followed by "...", 83 in all.
     */
    private String getShareContent(EcalendarLightBean bean) {
        StringBuffer sb = new StringBuffer();
        if (bean.lineType == 1) {
            sb.append(bean.note).append("\n").append(bean.title).append("\n");
        } else if (bean.title.length() >= 1) {
            sb.append(bean.title).append("\n");
        } else {
            sb.append(UtilsManager.getNoticeCatName(
                    bean.sub_catId)).append("\n");
        }
        if (sb.length() > 80) {
            sb = new StringBuffer(sb.substring(0, 80));
            sb.append("...");
        }
        return sb.toString();
    }

    /**
     * Rows with an empty sid are deleted outright; rows with a sid are kept with flag 7 and isSyn
     * 0, both on the bean and in the database through the light update.
     */
    private void deleteOneNote(EcalendarLightBean ecalendarTableDataBean) {
        DBManager dbHelper = DBManager.open(ctx);
        if (TextUtils.isEmpty(ecalendarTableDataBean.sid)) {
            dbHelper.deleteOneDataFromEcalendarTableData(ecalendarTableDataBean.id);
        } else {
            ecalendarTableDataBean.flag = 7;
            ecalendarTableDataBean.isSyn = 0;
            dbHelper.updateOneDataToEcalendarTableDataLight(ecalendarTableDataBean.id,
                    ecalendarTableDataBean.flag,
                    ecalendarTableDataBean.isSyn,
                    true);
        }

        // Broadcast so the notebook widget can react to the table change.
        ctx.sendBroadcast(new Intent(
                "im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));

        // Marks table data as needing a backup after the change.
        MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
    }

    /**
     * Same delete rule as deleteOneNote, without the widget broadcast, followed by a refresh of
     * the software view with code 7 for this id.
     */
    private void deleteTask(EcalendarLightBean bean) {
        DBManager dbHelper = DBManager.open(ctx);
        if (TextUtils.isEmpty(bean.sid)) {
            dbHelper.deleteOneDataFromEcalendarTableData(bean.id);
        } else {
            bean.isSyn = 0;
            bean.flag = 7;
            dbHelper.updateOneDataToEcalendarTableDataLight(bean.id,
                    bean.flag,
                    bean.isSyn, false);
        }
        MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
        RefreshManager.getInstance(ctx)
                .refreshSoftwareView(7,
                        bean.id);
    }

    /**
     * Same delete rule as deleteTask; only the refresh path differs by sub category.
     */
    private void deleteFestival(EcalendarLightBean bean) {
        DBManager dbHelper = DBManager.open(ctx);
        if (TextUtils.isEmpty(bean.sid)) {
            dbHelper.deleteOneDataFromEcalendarTableData(bean.id);
        } else {
            bean.isSyn = 0;
            bean.flag = 7;
            dbHelper.updateOneDataToEcalendarTableDataLight(bean.id,
                    bean.flag,
                    bean.isSyn, false);
        }
        MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
        // Sub category 5001 refreshes through the alarm refresh method; every other sub category
        // uses code 7.
        if (bean.sub_catId == 5001) {
            RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(bean.id);
        } else {
            RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
        }
    }

    private void getAllTodoData() {
        DBManager dbHelper = DBManager.open(ctx);
        Cursor cur;
        // Loads the maps only if they were never read; the loader that calls this has already
        // loaded them.
        if (allNotShowGroupIdsMap == null) {
            allNotShowGroupIdsMap = dbHelper.getAllNotShowGroupIds();
            allNotNoticeGroupIdsMap = dbHelper.getAllNotNoticeGroupIds();
        }

        cur = dbHelper.getAllDataByLinetype(4, 0, getNotInStr());
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    int catId = cur
                            .getInt(8);
                    if (allNotShowGroupIdsMap
                            .indexOfKey(catId) >= 0) {
                        continue;
                    }
                    EcalendarLightBean bean = new EcalendarLightBean();
                    bean.lineType = cur
                            .getInt(5);
                    bean.sub_catId = cur
                            .getInt(28);
                    bean.catId = cur
                            .getInt(8);
                    if (bean.sub_catId == 0
                            && bean.lineType != 1) {
                        bean.sub_catId = bean.catId;
                        bean.catId = -1;
                    }
                    if (bean.sub_catId == 998
                            || bean.sub_catId == 999) {
                        continue;
                    }
                    bean.data = cur
                            .getString(25);
                    bean.jsonStringToBean4Todo(bean.data);
                    if (bean.isDone != 1) {
                        bean.id = cur
                                .getInt(0);
                        bean.sid = cur
                                .getString(1);
                        bean.flag = cur
                                .getInt(2);
                        bean.isSyn = cur
                                .getInt(3);
                        bean.title = cur
                                .getString(6);
                        bean.sourceTitle = cur
                                .getString(6);

                        bean.sourceNote = cur
                                .getString(7);
                        bean.note = cur
                                .getString(7);

                        // Unlike the paged loaders, any empty title falls back to the category
                        // name here.
                        if (TextUtils.isEmpty(bean.title.trim())) {
                            bean.title = UtilsManager.getNoticeCatName(
                                    bean.sub_catId);
                        }
                        if (allNotNoticeGroupIdsMap
                                .indexOfKey(catId) >= 0) {
                            bean.isRing = 0;
                        } else {
                            bean.isRing = cur
                                    .getInt(9);
                        }
                        bean.isNormal = cur
                                .getInt(11);
                        bean.syear = cur
                                .getInt(12);
                        bean.smonth = cur
                                .getInt(13);
                        bean.sdate = cur
                                .getInt(14);
                        bean.shour = cur
                                .getInt(15);
                        bean.sminute = cur
                                .getInt(16);
                        bean.cycle = cur
                                .getInt(23);
                        bean.cycleWeek = cur
                                .getInt(24);
                        bean.time = cur
                                .getLong(27);
                        bean.needShowViewType = 7;
                        temp_list.add(bean);
                    }
                }
                while (cur.moveToNext());
            }
            cur.close();
        }
    }

    /**
     * 读取系统日程
     *
     * @param year
     * @param month
     */
    private void getCurrentMonthSystemCalendar(final int year, final int month) {
        // When the preference is off no thread is started and message 2 is posted at once, so the
        // database read still runs, with an empty sysCalendarList.
        if (MyPreferencesSimple.getInstance(mActivity)
                .getIsNeedShowSystemCalendar()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Fetched on first use from the worker thread and kept for later reads.
                    if (mSysCalendarCacheDataManager == null)
                        mSysCalendarCacheDataManager = SysCalendarCacheDataManager
                                .getInstence(mActivity);
                    ArrayList<Event> events = mSysCalendarCacheDataManager
                            .loadSysCalendarByMonth(year, month);
                    addSystemCalendarDataToMonthData(events, year, month);
                    // Posted after the rows are added, so the resumed load copies them into
                    // temp_list.
                    handler.sendEmptyMessage(2);
                }
            }).start();
        } else
            handler.sendEmptyMessage(2);
    }

    /**
     * Expands events into rows for the given month, one per day, appended to sysCalendarList; null
     * or empty input adds nothing.
     */
    private void addSystemCalendarDataToMonthData(ArrayList<Event> events_month,
                                                  int year, int month) {

        if (events_month == null || events_month.size() == 0)
            return;

        int oneMonthDays = UtilsManager.getOneMonthDays(true, year, month,
                0);

        Time monthStart = new Time();
        TimeZone curTimeZ = TimeZone.getDefault();
        // Raw offset converted from milliseconds to whole hours, e.g. UTC+8 gives 28800000 / 60 /
        // 1000 / 60 = 8; getRawOffset leaves daylight saving out.
        int hourOffset = curTimeZ.getRawOffset() / 60 / 1000 / 60;
        // Time.set takes second, minute, hour, day of month, 0-based month and year, so this is
        // midnight on day 1 of the month.
        monthStart.set(0, 0, 0, 1, month - 1, year);
        monthStart.hour += hourOffset;
        // Julian day of the month's first day; multi-day events measure their day indexes from it.
        int firstJulianDay = Time.getJulianDay(
                monthStart.toMillis(true), monthStart.gmtoff);

        Calendar mCalendar = Calendar.getInstance();
        int syear, smonth, sdate, eyear, emonth, edate;
        int etnb_year, etnb_month, etnb_date;
        for (Event event : events_month) {
            mCalendar.clear();
            mCalendar.setTimeInMillis(event.startMillis);
            syear = mCalendar.get(Calendar.YEAR);
            smonth = mCalendar.get(Calendar.MONTH) + 1;
            sdate = mCalendar.get(Calendar.DATE);

            mCalendar.clear();
            mCalendar.setTimeInMillis(event.endMillis);
            eyear = mCalendar.get(Calendar.YEAR);
            emonth = mCalendar.get(Calendar.MONTH) + 1;
            edate = mCalendar.get(Calendar.DATE);
            // Single-day events become one row on their start date.
            if (sdate == edate && smonth == emonth && syear == eyear) {
                etnb_year = syear;
                etnb_month = smonth;
                etnb_date = sdate;
                EcalendarLightBean etnb = UtilsManager.eventParse2ELightBean(event,
                        etnb_year, etnb_month, etnb_date, mActivity.getApplicationContext());
                // A day number past the month length stops the loop for all remaining events, not
                // just this one.
                if (sdate - 1 < oneMonthDays) {
                    sysCalendarList.add(etnb);
                } else {
                    break;
                }
            } else {
                // Multi-day events are indexed in days from the month start, and a negative start
                // is clamped to 0. Example for February: an event from 30 January to 2 February
                // gives firstIndex -2 and lastIndex 1, so i = 0 and 1 give day 30 + 2 and 30 + 3.
                int firstIndex = event.startDay - firstJulianDay;
                int lastIndex = event.endDay - firstJulianDay;
                for (int i = firstIndex < 0 ? 0 : firstIndex; i <= lastIndex; i++) {
                    mCalendar.set(syear, smonth - 1, sdate);
                    // Calendar rolls overflowing days forward, so day 32 of January becomes 1
                    // February and day 33 becomes 2 February.
                    mCalendar.set(Calendar.DATE, sdate + i - firstIndex);
                    etnb_year = mCalendar.get(Calendar.YEAR);
                    etnb_month = mCalendar.get(Calendar.MONTH) + 1;
                    etnb_date = mCalendar.get(Calendar.DATE);
                    // Rows whose day number is within the month length are added; other days of
                    // the span are skipped.
                    if (etnb_date - 1 < oneMonthDays) {
                        EcalendarLightBean etnb = UtilsManager.eventParse2ELightBean(event,
                                etnb_year, etnb_month, etnb_date, mActivity.getApplicationContext());
                        sysCalendarList.add(etnb);
                    }
                }
            }

        }

    }

    /**
     * Drops the password overlay first if it is no longer required, then loads page 1 only on the
     * first call.
     */
    @Override
    public void initData() {
        checkIsShowPwdView();
        if (!isInit) {
            isInit = true;
            currentPage = 1;
            if (subCatid > -3) {
                getDataBySubCatid(subCatid, currentPage, false);
            } else {
                getDataByLineType(lineType, currentPage, false);
            }
        }
    }

    /**
     * Always restarts at page 1 and marks both group maps stale so the next load rereads them.
     */
    @Override
    public void reloadData() {
        // The overlay is cleared first if the password was entered elsewhere, so the reload has a
        // list to fill.
        checkIsShowPwdView();
        currentPage = 1;
        isGroupMapsStale = true;
        if (subCatid > -3) {
            getDataBySubCatid(subCatid, currentPage, false);
        } else {
            getDataByLineType(lineType, currentPage, false);
        }
    }

    /**
     * Removes the password overlay and adds the list once the application no longer requires the
     * password; does nothing if no overlay is shown.
     */
    private void checkIsShowPwdView() {
        if (isShowInputPwdView) {
            if (!app.isNeedUserInputPsw) {
                isShowInputPwdView = false;
                ViewGroup parent = (ViewGroup) myPassWordView.getParent();
                parent.removeView(myPassWordView);
                myPassWordView = null;
                addLv2View();
            }
        }
    }

    @Override
    public void destoryView() {
    }

    /**
     * Joins the hidden group ids with commas, e.g. keys 3 and 7 give "3,7"; the trailing comma is
     * dropped, and a null or empty map gives an empty string.
     */
    private String getNotInStr() {
        returnStr.setLength(0);
        if (allNotShowGroupIdsMap != null) {
            int size = allNotShowGroupIdsMap.size();
            for (int i = 0; i < size; i++) {
                int iter = allNotShowGroupIdsMap.keyAt(i);
                returnStr.append(iter + ",");
            }
            if (returnStr.length() > 0)
                returnStr.deleteCharAt(returnStr.length() - 1);
        }
        return returnStr.toString();
    }

    /**
     * The dialog is built once and reused; the positive button is rebound on every call so it acts
     * on the bean passed this time.
     */
    private void showDeleteDialog(final EcalendarLightBean bean) {
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity);
            deleteDialog.setTitle(R.string.notice);
            deleteDialog.setMessage(mActivity
                    .getString(R.string.note_deletenote));
        }
        deleteDialog.setPositiveButton(
                mActivity.getString(R.string.delete),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A type of -1 is replaced by the group type looked up from catId and kept
                        // on the bean.
                        if (bean.type == -1) {
                            bean.type = bean.getGroupTypeByCatId(ctx, bean.catId);
                        }
                        // A nonzero group type is deleted through the team sharing sync on a
                        // background thread; type 0 is deleted locally according to lineType.
                        if (bean.type != 0) {

                            // isWaiting blocks repeated taps while the request runs, and the
                            // adapter is notified so the row redraws with that state.
                            if (!bean.isWaiting) {
                                bean.isWaiting = true;
                                mAdapter.notifyDataSetChanged();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        EcalendarTableTodoGroupBean todoBean = getTodoBean(mActivity, bean.id);
                                        todoBean.isSyn = 0;
                                        todoBean.flag = 7;
                                        // A result of -1 counts as failure and shows a toast with
                                        // a redraw; any other result reloads page 1 on the UI
                                        // thread through handler.post and flags other screens for
                                        // refresh.
                                        int result = teamShareDataSyn.doOneDataChanged(todoBean, null);
                                        bean.isWaiting = false;
                                        if (result != -1) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (subCatid > -3) {
                                                        currentPage = 1;
                                                        getDataBySubCatid(
                                                                subCatid,
                                                                currentPage,
                                                                false);
                                                    } else {
                                                        currentPage = 1;
                                                        getDataByLineType(
                                                                lineType,
                                                                currentPage,
                                                                false);
                                                    }

                                                    ApplicationManager
                                                            .setFirstPage3TabDataIsAllNeedRefreshWhenResume();
                                                    is_need_refresh = false;
                                                    SearchEntranceActivity.is_dataCount_changed = true;
                                                }
                                            });

                                        } else {
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    UtilsManager.Toast(ctx, "提交异常,删除失败.");
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        } else {
                            switch (bean.lineType) {
                                case 1:
                                    deleteOneNote(bean);
                                    // Deleting a note also removes the file at bean.image when it
                                    // exists.
                                    File file = new File(bean.image);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    break;
                                case 3:
                                    deleteTask(bean);
                                    break;
                                case 4: {
                                    DBManager dbHelper = DBManager.open(ctx);
                                    if (TextUtils.isEmpty(bean.sid)) {
                                        dbHelper.deleteOneDataFromEcalendarTableData(bean.id);
                                    } else {
                                        dbHelper.updateOneDataToEcalendarTableDataLight(bean.id,
                                                7,
                                                0);
                                    }
                                }
                                break;
                                case 5:
                                case 2:
                                    deleteFestival(bean);
                                    break;
                            }

                            // After any local delete, page 1 of the current filter is reloaded and
                            // other screens are flagged to refresh.
                            if (subCatid > -3) {
                                currentPage = 1;
                                getDataBySubCatid(subCatid, currentPage, false);
                            } else {
                                currentPage = 1;
                                getDataByLineType(lineType, currentPage, false);
                            }
                            ApplicationManager
                                    .setFirstPage3TabDataIsAllNeedRefreshWhenResume();
                            is_need_refresh = false;
                            SearchEntranceActivity.is_dataCount_changed = true;
                            // Tells the sync service that this row changed.
                            SynService.oneDataChanged(ctx, bean.id);
                        }
                    }
                });
        deleteDialog.setNegativeButton(
                this.getResources().getString(R.string.btn_cancel),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    /**
     * Reads one row by id using column names rather than positions and parses its data field.
     * Returns null for id -1 or when no row is found.
     */
    public EcalendarTableTodoGroupBean getTodoBean(Activity activity, int id) {
        EcalendarTableTodoGroupBean bean = null;
        if (id == -1) {
            return null;
        }
        DBManager dbHelper = DBManager.open(activity);
        Cursor cursor = dbHelper.getOneDataFromEcalendarTableData(id);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int sidIndex = cursor.getColumnIndex("sid");
            int flagIndex = cursor
                    .getColumnIndex("flag");
            int isSynIndex = cursor
                    .getColumnIndex("isSyn");
            int isRingIndex = cursor
                    .getColumnIndex("isRing");
            int titleIndex = cursor
                    .getColumnIndex("title");
            int catIdIndex = cursor
                    .getColumnIndex("catId");
            int dataIndex = cursor
                    .getColumnIndex("data");
            int timeIndex = cursor
                    .getColumnIndex("time");
            int syearIndex = cursor
                    .getColumnIndex("syear");
            int smonthIndex = cursor
                    .getColumnIndex("smonth");
            int sdateIndex = cursor
                    .getColumnIndex("sdate");
            int shourIndex = cursor
                    .getColumnIndex("shour");
            int sminuteIndex = cursor
                    .getColumnIndex("sminute");

            int nyearIndex = cursor
                    .getColumnIndex("nyear");
            int nmonthIndex = cursor
                    .getColumnIndex("nmonth");
            int ndateIndex = cursor
                    .getColumnIndex("ndate");
            int nhourIndex = cursor
                    .getColumnIndex("nhour");
            int nminuteIndex = cursor
                    .getColumnIndex("nminute");

            int isNormalIndex = cursor
                    .getColumnIndex("isNormal");
            bean = new EcalendarTableTodoGroupBean();
            bean.id = cursor.getInt(idIndex);
            bean.sid = cursor.getString(sidIndex);
            bean.flag = cursor.getInt(flagIndex);
            bean.isSyn = cursor.getInt(isSynIndex);
            bean.isRing = cursor.getInt(isRingIndex);
            bean.title = cursor.getString(titleIndex);
            bean.catId = cursor.getInt(catIdIndex);
            bean.data = cursor.getString(dataIndex);
            bean.time = cursor.getLong(timeIndex);
            bean.syear = cursor.getInt(syearIndex);
            bean.smonth = cursor.getInt(smonthIndex);
            bean.sdate = cursor.getInt(sdateIndex);
            bean.shour = cursor.getInt(shourIndex);
            bean.sminute = cursor.getInt(sminuteIndex);

            bean.nyear = cursor.getInt(nyearIndex);
            bean.nmonth = cursor.getInt(nmonthIndex);
            bean.ndate = cursor.getInt(ndateIndex);
            bean.nhour = cursor.getInt(nhourIndex);
            bean.nminute = cursor.getInt(nminuteIndex);

            bean.isNormal = cursor.getInt(isNormalIndex);
            bean.jsonStringToBean(bean.data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    @Override
    public void onDismissScreen(Ad ad) {

    }

    /**
     * When no ad arrives, both the ad area and the remove-ad button stay hidden.
     */
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        UtilsManager.printlog4Ace("e", "广告view失败鸟");

        UtilsManager.printlog("e", "AdMod", "onFailedToReceiveAd......ErrorCode................." + errorCode.name());
        ll_ad.setVisibility(View.GONE);
        imgv_rmAD.setVisibility(View.GONE);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    /**
     * A received ad makes the ad area and the remove-ad button visible.
     */
    @Override
    public void onReceiveAd(Ad ad) {
        UtilsManager.printlog4Ace("e", "广告view成功添加");
        UtilsManager.printlog("e", "AdMod", "onReceiveAd......................." + ad.toString());
        ll_ad.setVisibility(View.VISIBLE);
        imgv_rmAD.setVisibility(View.VISIBLE);
    }

    /**
     * Only the remove-ad button is handled; it opens the upgrade dialog, whose buttons start
     * yearly or monthly purchases through payController when it exists.
     */
    @Override
    public void onClick(View v) {
        if (v == imgv_rmAD) {
            new Up2vipDialog(mActivity, false).showDialog(mActivity, new Up2vipDialog.onBtnclickCallback() {
                @Override
                public void onBuyYearlyClick() {
                    if (payController != null) {
                        payController.buyYearly(true);
                    }
                }

                @Override
                public void onBuyMonthlyClick() {
                    if (payController != null) {
                        payController.buyMonthly(true);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    /**
     * Hides the whole ad frame in the header.
     */
    public void closeAd() {
        frameLayout_ad.setVisibility(View.GONE);
    }

    class Mycomparator implements Comparator<EcalendarLightBean> {
        public int compare(EcalendarLightBean fb1, EcalendarLightBean fb2) {
            boolean u1 = fb1.lineType == 4 && fb1.isDone == 0;
            boolean u2 = fb2.lineType == 4 && fb2.isDone == 0;
            if (u1 && !u2)
                return -1;
            else if (!u1 && u2)
                return 1;
            else if (u1 && u2)
                return 0;
            else if (fb1.time <= fb2.time)
                return fb1.time < fb2.time ? 1 : 0;
            else
                return -1;
        }
    }

}
