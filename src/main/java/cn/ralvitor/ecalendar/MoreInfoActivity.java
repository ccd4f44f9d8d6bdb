/*
 * Builds a settings-style screen: a title bar with back and message buttons above a list whose
 * only content is two header views, a sync header and a settings view, with no adapter rows.
 * onCreate loads the layout and the SyncManager instance before initViews wires the buttons,
 * builds the list and registers one broadcast receiver for four actions. onDestroy unregisters
 * that receiver and tells the settings view to release itself. resumeSync and pauseSync let
 * outside code forward lifecycle calls to the sync header.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ScrollHidingListView;
import cn.ralvitor.ecalendar.settings.MoreSettingsView;
import cn.ralvitor.ecalendar.sync.LoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SyncHeaderView;
import cn.ralvitor.ecalendar.sync.message.MyMessageActivity;

public class MoreInfoActivity extends EFragmentActivity implements View.OnClickListener
{

    private Activity activity;

    private SyncManager loginManager;

    private ScrollHidingListView listView;

    private LinearLayout titleBar;

    private ImageView backButton;

    private ImageView messageButton;

    private SyncHeaderView syncHeaderView;

    private MoreSettingsView settingsHeaderView;

    private UserInfoReceiver userInfoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        activity = this;
        // loginManager must be set before any click arrives, since the message button reads its
        // uid to choose between the message screen and login.
        loginManager = SyncManager.getInstance(activity);
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceivers();
        // settingsHeaderView is created in initListView during onCreate, so it is non-null here
        // once onCreate has completed.
        settingsHeaderView.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reapplied on every resume, not only in initViews, so the title bar gets its background
        // and inset again whenever the screen returns to the front.
        applyBackgroundAndInset(titleBar);
    }

    private void initViews()
    {
        titleBar = (LinearLayout)findViewById(R.id.layout_title);
        applyBackgroundAndInset(titleBar);
        backButton = (ImageView)findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        messageButton = (ImageView)findViewById(R.id.ivMessage);
        messageButton.setOnClickListener(this);
        initListView();
        registerReceivers();
    }

    private void initListView()
    {

        listView = (ScrollHidingListView)findViewById(R.id.expand_list);
        syncHeaderView = new SyncHeaderView(activity);
        if (syncHeaderView != null)
        {
            listView.addHeaderView(syncHeaderView);
        }
        if (settingsHeaderView == null)
        {
            settingsHeaderView = new MoreSettingsView(activity);
        }
        listView.addHeaderView(settingsHeaderView);
        // Headers are added before setAdapter, which older ListView versions require; the null
        // adapter leaves the list showing header views only.
        listView.setAdapter(null);
    }

    private void registerReceivers()
    {
        // One receiver instance serves all four filters, so the single unregisterReceiver call in
        // onDestroy removes every one of these registrations.
        userInfoReceiver = new UserInfoReceiver(this);
        IntentFilter myUserInfopixFilter =
            new IntentFilter("im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED");
        IntentFilter myUserpixFilter =
            new IntentFilter("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED");
        IntentFilter vipFilter =
            new IntentFilter("im.ecloud.ecalendar_VAL_VIP_SUCCESS");
        IntentFilter vipClealFilter =
            new IntentFilter("im.ecloud.ecalendar_CALEAR_VIP_INFO");
        registerReceiver(userInfoReceiver, myUserInfopixFilter);
        registerReceiver(userInfoReceiver, myUserpixFilter);
        registerReceiver(userInfoReceiver, vipFilter);
        registerReceiver(userInfoReceiver, vipClealFilter);
    }

    private void unregisterReceivers()
    {
        if (userInfoReceiver != null)
        {
            unregisterReceiver(userInfoReceiver);
        }
    }

    public void resumeSync()
    {
        if (syncHeaderView != null)
        {
            syncHeaderView.resume();
        }
    }

    public void pauseSync()
    {
        if (syncHeaderView != null)
        {
            syncHeaderView.pause();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivBack:
                activity.finish();
                break;
            case R.id.ivMessage:
                // A non-empty uid counts as signed in and opens the message list; a null or empty
                // uid sends the user to the login screen instead.
                if (!TextUtils.isEmpty(loginManager.getUid()))
                {
                    Intent messageIntent = new Intent(activity, MyMessageActivity.class);
                    activity.startActivity(messageIntent);
                }
                else
                {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(loginIntent);
                }
                break;

        }
    }
}
