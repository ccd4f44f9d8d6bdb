package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.ui.base.dialog.AddMenuDialog;
import cn.ralvitor.ecalendar.ui.label.DiscoverFragment;
import cn.ralvitor.ecalendar.ui.month.MonthViewFragment;

import com.nineoldandroids.view.ViewHelper;

import java.util.Calendar;

/**
 * Main screen, opened by SplashActivity: the month calendar and the discover page under two tabs
 * with a sliding indicator, an add control opening the add menu, a sync progress bar fed by
 * SynService, and a banner asking a logged-in user to bind a phone or WeChat.
 */
public class TimeMasterActivity extends EFragmentActivity implements View.OnClickListener {
    /** Extra naming the class that opened a screen (widgets, notifications). */
    public static final String fromClassName = "fromClassName";
    /** Set by the account screens when the data must be synced again on return. */
    public static boolean needRefresh = false;
    /** Set when login or registration changed the data shown in the month view. */
    public static boolean monthChanged = false;
    /** Set when the user cancelled the login. */
    public static boolean loginCanceled = false;

    Activity activity;
    View rootLayout;
    View[] tabViews = new View[2];
    View tabIndicator;
    View addView;
    View messageIcon;
    View bannerLayout;
    ProgressBar syncProgressBar;
    int slideOffsetLeft;
    int slideOffsetRight;
    int currentTab = -1;

    MonthViewFragment monthFragment;
    DiscoverFragment discoverFragment;
    int selectedYear;
    int selectedMonth;
    int selectedDate;

    Messenger serviceMessenger;
    Messenger clientMessenger;
    boolean serviceBound = false;
    TimeMasterSyncHandler uiHandler = new TimeMasterSyncHandler(this);
    private TimeMasterServiceConnection connection = new TimeMasterServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timemaster);
        activity = this;
        // As the older start did: the app-state check alarm, then the background service.
        sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.STARTALARM"));
        startService(new Intent(this, MyService.class));

        rootLayout = findViewById(R.id.layout_root);
        tabViews[0] = findViewById(R.id.tab_calendar);
        tabViews[1] = findViewById(R.id.tab_discover);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabIndicator = findViewById(R.id.view_tab_indicator);
        addView = findViewById(R.id.tv_add);
        addView.setOnClickListener(this);
        messageIcon = findViewById(R.id.iv_message_dot);
        syncProgressBar = (ProgressBar) findViewById(R.id.progress_sync);
        bannerLayout = findViewById(R.id.layout_bind_banner);
        findViewById(R.id.iv_banner_close).setOnClickListener(new DismissClickListener(this));
        findViewById(R.id.btn_bind_phone).setOnClickListener(new PhoneBindClickListener(this));
        findViewById(R.id.btn_bind_weixin).setOnClickListener(new WeixinBindClickListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new TimeMasterLayoutListener(this, AppSettings.getInstance(this)));

        // A widget day cell opens the calendar on its date; otherwise it opens on today.
        Calendar cld = Calendar.getInstance();
        Intent intent = getIntent();
        selectedYear = intent.getIntExtra("yearFromWidget", 0);
        selectedMonth = intent.getIntExtra("monthFromWidget", 0);
        selectedDate = intent.getIntExtra("dateFromWidget", 0);
        if (selectedYear <= 0 || selectedMonth <= 0) {
            selectedYear = cld.get(Calendar.YEAR);
            selectedMonth = cld.get(Calendar.MONTH) + 1;
            selectedDate = cld.get(Calendar.DAY_OF_MONTH);
        }

        monthFragment = MonthViewFragment.newInstance(selectedYear, selectedMonth, selectedDate);
        monthFragment.setMonthClickListener(new DatePickedListener(this));
        discoverFragment = new DiscoverFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_fragment_container, monthFragment);
        transaction.add(R.id.layout_fragment_container, discoverFragment);
        transaction.hide(discoverFragment);
        transaction.commit();
        currentTab = 0;
        tabViews[0].setSelected(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!serviceBound) {
            bindService(new Intent(getApplicationContext(), SynService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Context context = getApplicationContext();
        // The bind banner shows for logged-in, non-international users who lack a phone or
        // WeChat binding.
        if (AccountHelper.isLoggedIn(context) && !ApplicationManager.isInternational
                && (AccountPrefs.getInstance(context).getPhoneBindStatus() == 0
                || !AppSettings.getInstance(context).isBound(3))) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        if (monthChanged) {
            monthChanged = false;
            MonthViewFragment.refreshAll();
        }
        if (needRefresh) {
            needRefresh = false;
            startSync();
        }
        loginCanceled = false;
    }

    @Override
    protected void onStop() {
        // The service is told to drop this client before the binding goes.
        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(Message.obtain(null, -2, 0, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (serviceBound) {
            unbindService(connection);
            serviceBound = false;
        }
        super.onStop();
    }

    /**
     * Asks SynService for a sync; its progress (1001) and result (1002) come back to uiHandler.
     * Does nothing until the service is connected.
     */
    void startSync() {
        if (serviceMessenger != null) {
            Message msg = Message.obtain(null, -1, 0, 0);
            msg.replyTo = clientMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows tab 0 (month) or 1 (discover) and slides the indicator under it.
     */
    void selectTab(int position) {
        if (position == currentTab) {
            return;
        }
        currentTab = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            transaction.show(monthFragment).hide(discoverFragment);
        } else {
            transaction.show(discoverFragment).hide(monthFragment);
        }
        transaction.commit();
        tabViews[0].setSelected(position == 0);
        tabViews[1].setSelected(position == 1);
        ViewHelper.setTranslationX(tabIndicator, position == 0 ? slideOffsetLeft : slideOffsetRight);
    }

    /**
     * Shows or hides the new-message dot on the discover tab.
     */
    public void setMessageIconVisible(boolean visible) {
        messageIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            selectTab(0);
        } else if (v == tabViews[1]) {
            selectTab(1);
        } else if (v == addView) {
            new AddMenuDialog(this).show();
        }
    }
}
