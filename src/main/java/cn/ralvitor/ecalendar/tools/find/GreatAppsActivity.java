/*
 * Shows a paged list of apps for one category, loaded in the background, together with a web view
 * that handles the links pages open. onCreate sets up the views, shows the loading state and sends
 * the first fetch (category "7", page 1) to a single-thread executor; results come back to the UI
 * thread through AppListHandler. AppState entries in appMap, keyed by app id, track each app's
 * download and install state; AppStatusMonitor feeds them through downloadCallback only between
 * onResume and onPause. openUrl decides how a link is handled: an apk download, a free-trial
 * request, an http or file page, or a system view intent.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.appinfo.AppDetail;
import cn.ralvitor.ecalendar.appinfo.AppListItem;
import cn.ralvitor.ecalendar.common.AppState;
import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.manager.AppDatabase;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import suishen.mobi.market.download.DownloadMarketService;

public class GreatAppsActivity extends EActionBarActivity {

    ETWebView webView;
    private LinearLayout loadingView;
    RelativeLayout emptyView;
    ListView listView;
    AppAdapter appAdapter;
    /**
     * Paging state: currentPage and totalPage start at 1 and hasMore at false until a fetch result
     * updates them.
     */
    boolean isRefreshing = false;
    ArrayList<AppListItem> appList = new ArrayList<AppListItem>();
    String categoryId = "7";
    int currentPage = 1;
    int totalPage = 1;
    boolean hasMore = false;
    boolean isLoading = false;
    LinearLayout footerView;
    /**
     * Last scroll state reported to the list; 0 is the idle state of AbsListView.OnScrollListener.
     */
    int scrollState = 0;
    AppStatusMonitor statusMonitor;
    private ExecutorService executor;
    private boolean initialized = false;
    private final int msgStart = 0x1002;
    private final int msgProgress = 0x1003;
    private final int msgDone = 0x1004;
    private final int msgError = 0x1005;
    private final int msgCancel = 0x1006;
    private final int msgUpdate = 0x1008;
    private final int msgInstall = 0x1009;
    private final int msgRefresh = 0x1010;
    PeacockManager peacock;
    SparseArray<AppState> appMap = new SparseArray<AppState>();
    /**
     * True between onResume and onPause, so other code can tell whether the screen is in the
     * foreground.
     */
    public boolean resumed = true;
    String searchKey = "";

    Handler uiHandler = new AppListHandler(this);
    private ListView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
    private ListView.OnScrollListener scrollListener = new AppScrollListener(this);
    private DownloadListener downloadCallback = new AppDownloadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.str_title_sjdd);
        setContentView(R.layout.peacock_app_list);

        statusMonitor = AppStatusMonitor.getInstance(this);
        peacock = new PeacockManager(this, AppPaths.peacockDir);
        executor = Executors.newSingleThreadExecutor();
        initViews();
        showLoading(true);
        fetchAppsAsync(categoryId, currentPage);

    }

    void openUrl(WebView webView, String url, boolean internal) {

        String tmp = "";
        // The query is removed before the type checks, so "a/b/app.apk?v=2" is checked as
        // "a/b/app.apk" and saved under the file name "app.apk". The download is also requested
        // without the query.
        int index = url.indexOf("?");
        if (index != -1) {
            tmp = url.substring(0, index);
        } else {
            tmp = url;
        }

        if (tmp.toLowerCase().endsWith(".apk")) {
            String tmpString = tmp.substring(tmp.lastIndexOf("/") + 1);
            DownloadMarketService.DownloadTheFile(this, tmpString, false, "", tmp, "");
            CalendarUtils.showToast(this, R.string.downloading);
        } else if (tmp.contains("ecloud://free_trial_1")) {
            showLoading(true);
            UpdateAndCheckVipUtils.getInstance(this).getFreeVip(new FreeTrialCallback(this));
        } else if (url.startsWith("http") || url.startsWith("file")) {
            if (internal) {
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("webUrl", url);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                webView.loadUrl(url);
            }
        } else {
            // Any other scheme goes to the system. The exception is caught because startActivity
            // throws when no app can handle the url, and the link is then ignored.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void fetchAppsAsync(final String catId, final int page) {
        // A single-thread executor runs fetches one at a time in the order they were sent, so page
        // results arrive in order.
        this.executor.execute(new FetchAppsTask(this, catId, page));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown rejects new fetches but lets a fetch already queued or running finish, so
        // results can still come back after this point.
        executor.shutdown();
        if (peacock != null) {
            peacock.a(true);
            peacock.a();
            peacock = null;
        }
    }

    /** 读取本地保存的应用详情，没有记录时返回 null */
    private AppDetail loadAppDetail(String key) {
        AppDatabase db = AppDatabase.getInstance(this);
        AppDetail detail = new AppDetail();
        Cursor cursor = db.queryByKey(key);
        // Only the first matching row is used, and its third column (index 2) holds the saved
        // detail data. The cursor is closed on both paths, and null is returned when there is no
        // row.
        if (cursor != null && cursor.moveToFirst()) {
            detail.setData(cursor.getString(2));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            detail = null;
        }
        return detail;
    }

    private void resetAppStates(SparseArray<AppState> array) {
        AppState state = null;
        int len = array.size();
        // Clears the progress and state fields of every entry but keeps the entries and their ids,
        // so the apps stay tracked.
        for (int i = 0; i < len; i++) {
            state = array.get(array.keyAt(i));
            state.pending = false;
            state.downloadState = 0;
            state.installState = 0;
            state.progress = 0;
            state.totalSize = 0;
        }
    }

    private void mergeApps(ArrayList<AppListItem> src, SparseArray<AppState> target) {
        int len = src.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                AppState appItem = new AppState();
                appItem.id = src.get(i).id;
                appItem.packageName = src.get(i).packageName;
                appItem.title = src.get(i).title;
                // Existing ids are never overwritten, so download progress already tracked
                // survives a reload; with duplicate ids in one list, the first one wins.
                if (target.indexOfKey(appItem.id) < 0) {
                    target.put(appItem.id, appItem);
                }
            }
        }
    }

    void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The error view is hidden in both states; the caller must show it again when a load
        // fails.
        emptyView.setVisibility(View.GONE);
    }

    private void initViews() {
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        emptyView = (RelativeLayout) findViewById(R.id.rl_error);
        emptyView.setOnClickListener(new RetryClickListener(this));
        listView = (ListView) findViewById(R.id.listview);
        webView = (ETWebView) findViewById(R.id.webView);
    }

    final void initListView() {
        // The guard makes sure listeners and the footer are created only once, however often this
        // is called. The footer is only built here; adding it to the list is left to the caller.
        if (!initialized) {
            {
                listView.setScrollingCacheEnabled(true);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setOnItemClickListener(itemClickListener);
                listView.setOnScrollListener(scrollListener);

            }

            {
                footerView = new LinearLayout(this);
                footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setGravity(Gravity.CENTER);
                ProgressBar pb = new ProgressBar(this);
                pb.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pb.setIndeterminate(false);
                footerView.addView(pb);
            }
            initialized = true;
        }
    }

    @SuppressLint({  "JavascriptInterface", "NewApi" })
    final void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridge to page scripts under the name "myjs", so pages loaded in this web view
        // can call into the activity.
        webView.addJavascriptInterface(new JsBridge(this), "myjs");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        try {
            webView.getSettings().setAllowFileAccess(true);
            // Each setting is applied only on API levels that have it. The try block keeps one
            // failing setting from stopping the client setup below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                webView.getSettings().setDatabaseEnabled(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new AppWebViewClient(this));

        webView.setWebChromeClient(new AppWebChromeClient(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            value = true;
            break;
        default:
            value = super.onOptionsItemSelected(item);
            break;
        }
        return value;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The monitor is stopped and its listener removed while paused, and onResume adds them
        // back, so download updates are delivered only while the screen is visible.
        statusMonitor.stop();
        statusMonitor.clearDownloadListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        statusMonitor.start();
        statusMonitor.setDownloadListener(downloadCallback);
    }

}
