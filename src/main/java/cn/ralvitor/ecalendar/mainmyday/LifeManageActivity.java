/*
 * Screen for managing a draggable list of life items and the set of countries tied to them.
 * onCreate fetches the DataManager, SyncManager and CalendarSettings singletons and records the
 * current account id. initView then wires the buttons and list, starts a background RefreshThread
 * and fills in the selected-country string. Background work runs on LoadThread, SyncThread and
 * RefreshThread instances that each receive this activity. onResume starts another refresh when
 * the signed-in account has changed, and finish reports edits to other screens through the
 * EventBus.
 */
package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarSettings;
import cn.ralvitor.ecalendar.manager.DataManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.common.customviews.dragsortlistview.DragSortListView;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.CategoryManager;
import cn.ralvitor.ecalendar.settings.importcountry.CountryBean;
import cn.ralvitor.ecalendar.settings.importcountry.CountryListBean;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import im.ecloud.ecalendar.R;

public class LifeManageActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    String selectedCountries;
    CalendarSettings settings;
    DragSortListView listView;
    private Button backButton;
    Button editButton;
    LoadingView loadingView;
    LifeManageAdapter adapter;
    LifeEditController editController;
    private RelativeLayout rootLayout;
    /**
     * Read by finish: when true, a LifeChangedEvent goes out on the default EventBus just before
     * the screen closes.
     */
    boolean changed = false;
    DataManager dataManager = null;
    ArrayList items = new ArrayList();
    private SyncManager loginManager;
    /**
     * Account id last seen; onResume compares it with SyncManager's current id and reloads only on
     * a change.
     */
    private String currentAccountId = "";
    /**
     * Package versionCode as a decimal string, set in initView; it stays empty if the lookup
     * throws.
     */
    String versionCode = "";
    int highlightColor = Color.rgb(0, 161, 242);
    /**
     * Black at alpha 80 of 255, about 31 percent opacity.
     */
    int shadowColor = Color.argb(80, 0, 0, 0);
    boolean editing = false;
    /**
     * When non-null, onActivityResult writes the returned country names into a TextView inside
     * this view.
     */
    View countryView = null;
    final int msgStart = 1;
    final int msgSuccess = 2;
    final int msgFailure = 3;
    final int msgRefresh = 4;
    Handler handler = new LifeHandler(this);
    /**
     * Each call starts a new thread and returns at once; nothing here waits for it or stops an
     * earlier one.
     */
    private void startLoad(String count, int next_cycle) {
    	new LoadThread(this, count, next_cycle).start();
    }

    final void startSync(String count, int next_cycle) {
    	new SyncThread(this, count, next_cycle).start();
    }

    private void initView() {
        this.backButton = (Button) findViewById(2131361836);
        this.backButton.setOnClickListener(this);
        this.editButton = (Button) findViewById(2131362871);
        this.editButton.setOnClickListener(this);
        this.listView = (DragSortListView) findViewById(2131362042);
        this.loadingView = (LoadingView) findViewById(2131362043);
        try {
            this.versionCode = "" + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        this.listView.setOnItemClickListener(new LifeItemClickListener(this));
        // The refresh thread is started before loadSelectedCountries, which then runs on the UI
        // thread, so both can be in progress together.
        refreshData();
        loadSelectedCountries();
    }

    /**
     * Seeds the country string once, only when none is stored and the settings' init flag is set.
     * It matches each cached country's key against the keys of CategoryManager's id map and
     * appends that country's name plus a space. For example, map keys 86 and 1 with cached
     * countries keyed 86 (Alpha) and 44 (Beta) give "Alpha ".
     */
    private void loadSelectedCountries() {
        this.selectedCountries = this.settings.getSelectedCountries();
        if ((TextUtils.isEmpty(this.selectedCountries)) && (this.settings.isCountryInitNeeded())) {
            // The flag is cleared first, so seeding is attempted only once even if no cached
            // country list exists yet.
            this.settings.setCountryInitNeeded(Boolean.valueOf(false));
            SparseIntArray idMap = CategoryManager.getInstance(this.context).getIdMap();
            JSONObject idJson = new JSONObject();
            // Keys become decimal strings so they can be matched against country.key with
            // JSONObject.has; the stored values are never read.
            for (int index = 0; index < idMap.size(); index++) {
                try {
                    int key = idMap.keyAt(index);
                    int value = idMap.valueAt(index);
                    idJson.put("" + key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            DBManagerHistoryCache database = DBManagerHistoryCache.open(getApplicationContext());
            ArrayList countries = null;
            // Column 2 of the cached row holds the serialized country list that CountryListBean
            // parses.
            Cursor cursor = database.getCache("CountryList");
            if ((cursor != null) && (cursor.moveToFirst())) {
                CountryListBean parser = new CountryListBean();
                parser.stringToBean(cursor.getString(2));
                countries = parser.resultList;
            }
            // Closed whether or not a row was found.
            if (cursor != null)
                cursor.close();
            if ((countries != null) && (countries.size() > 0)) {
                for (CountryBean country : (ArrayList<CountryBean>) countries) {
                    if ((idJson != null) && (idJson.has(country.key)))
                        this.selectedCountries = (this.selectedCountries + country.name + " ");
                }
            }
            // Saved even when nothing matched, which writes back the value as it was read.
            this.settings.setSelectedCountries(this.selectedCountries);
        }
    }

    private void refreshData() {
    	new RefreshThread(this).start();
    }

    @Override
    public void finish() {
        if (this.changed)
            de.greenrobot.event.EventBus.getDefault().post(new LifeChangedEvent());
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 111 with a result intent is handled; the new list is kept in memory and
        // shown, not written to settings here.
        if (111 == requestCode)
            if (data != null) {
                this.selectedCountries = data.getStringExtra("selectCountries");
                if (this.countryView != null) {
                    TextView tv = (TextView) this.countryView.findViewById(2131362870);
                    tv.setText(this.selectedCountries);
                }
            }
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            finish();
        } else if (view == this.editButton) {
            // The label is picked from the new state; the edit controller is switched off on every
            // toggle and the adapter is told to redraw.
            this.editing = (!this.editing);
            Button button = this.editButton;
            String text;
            if (!this.editing)
                text = getResources().getString(2131493458); else
                text = getResources().getString(2131492993);
            button.setText(text);
            if (this.editController != null)
                this.editController.setActive(false);
            if (this.adapter != null)
                this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aganda);
        this.context = getApplicationContext();
        this.rootLayout = ((RelativeLayout) findViewById(2131361901));
        applyBackgroundAndInset(this.rootLayout);
        this.dataManager = DataManager.getInstance(this.context);
        this.loginManager = SyncManager.getInstance(this.context);
        // Captured before initView starts the first refresh, so the onResume right after creation
        // sees the same id and does not refresh a second time.
        this.currentAccountId = this.loginManager.getAccountId();
        this.settings = CalendarSettings.getInstance(this.context);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the account changed while the screen was away, the list is refreshed for the new
        // account.
        String accountId = this.loginManager.getAccountId();
        if (!this.currentAccountId.equals(accountId)) {
            this.currentAccountId = accountId;
            refreshData();
        }
    }
}
