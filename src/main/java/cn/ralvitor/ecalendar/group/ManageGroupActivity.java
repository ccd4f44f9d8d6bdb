package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarQueryHandler;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Which groups and calendars the calendar shows: a switch per group, one for the system
 * calendars (when the device has any), the third-party calendar accounts, and sign-in when the
 * user is signed out.
 */
public class ManageGroupActivity extends EFragmentActivity implements View.OnClickListener {
    /** Set by GroupQueryHandler when the device has a system calendar. */
    static boolean hasSystemCalendar = false;

    Activity activityContext;
    GroupPreferences preferences;
    Handler handler = new GroupMessageHandler(this);
    GroupListAdapter adapter;
    ListView listView;
    View groupListLayout;
    View progressView;
    View systemCalendarLayout;
    TextView systemCalendarText;
    ImageView systemCalendarSwitch;
    String systemCalendarLabel;
    boolean systemCalendarEnabled;
    private View loginLayout;
    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_calendars);
        activityContext = this;
        preferences = new GroupPreferences(this);
        EventDbHelper.init(this);
        systemCalendarLabel = getString(R.string.task_group_system_calendars);
        progressView = findViewById(R.id.progressBar);
        loginLayout = findViewById(R.id.layout_login);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        systemCalendarLayout = findViewById(R.id.rl_system_calendar);
        systemCalendarText = (TextView) findViewById(R.id.tv_system_calendar);
        systemCalendarSwitch = (ImageView) findViewById(R.id.iv_system_calendar);
        groupListLayout = findViewById(R.id.layout_groups);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_third_calendar).setOnClickListener(this);
        systemCalendarLayout.setOnClickListener(this);
        refreshLoginState();
        new GroupQueryHandler(this, this).startQuery();
        reloadGroupList();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login: {
                String userName = userNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    new AccountLoginThread(this, userName, password).start();
                }
                break;
            }
            case R.id.tv_third_calendar:
                startActivity(new Intent(this, ThirdCalendarConfigActivity.class));
                break;
            case R.id.rl_system_calendar:
                systemCalendarEnabled = !systemCalendarEnabled;
                preferences.setSystemCalendarShown(systemCalendarEnabled);
                systemCalendarSwitch.setImageResource(systemCalendarEnabled ? R.drawable.group_switch_on : R.drawable.group_switch_off);
                ApplicationManager.refreshAll();
                break;
            default:
                break;
        }
    }

    /** Shows the sign-in fields only while the user is signed out. */
    final void refreshLoginState() {
        loginLayout.setVisibility(AccountHelper.isLogin(this) ? View.GONE : View.VISIBLE);
    }

    /** Reads the groups again off the UI thread (message 0 shows them). */
    final void reloadGroupList() {
        new Thread(new GroupDataLoader(this)).start();
    }

    /** Redraws the group rows. */
    final void refreshViews() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Keeps each group's shown flag in step with its stored visible value. */
    final void setCalendarVisibleState(ArrayList<TaskItem> items) {
        for (TaskItem item : items) {
            item.isVisible = item.visible == 1;
        }
    }

    /** Shows or hides one group in the calendar and stores the choice. */
    final void toggleGroupVisibility(TaskItem item) {
        item.visible = item.visible == 1 ? 0 : 1;
        item.isVisible = item.visible == 1;
        DBManager.open(this).updateGroupIsShowByGroupId(item.id, item.isVisible);
        ApplicationManager.refreshAll();
    }
}
