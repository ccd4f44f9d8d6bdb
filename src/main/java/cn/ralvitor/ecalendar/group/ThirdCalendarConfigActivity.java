package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Third-party calendar services from the server; picking one asks for the account (user name,
 * password, server) and sends it to the server, which then syncs that calendar.
 */
public class ThirdCalendarConfigActivity extends EFragmentActivity {
    Activity activityContext;
    View loadingView;
    ListView listView;
    ThirdCalendarAdapter adapter;
    Handler handler = new ThirdCalendarConfigHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_calendar_config);
        activityContext = this;
        loadingView = findViewById(R.id.progressBar);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                showAccountDialog((ThirdCalendarItem) adapter.getItem(position));
            }
        });
        loadConfigs();
    }

    /** 1000 while loading, then 1001 with the services or 1002 on failure. */
    private void loadConfigs() {
        handler.sendEmptyMessage(1000);
        new Thread() {
            @Override
            public void run() {
                ArrayList<ThirdCalendarItem> list = ThirdCalendarApi.loadThirdCalendarConfigs(activityContext);
                if (list != null) {
                    handler.obtainMessage(1001, list).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1002);
                }
            }
        }.start();
    }

    private void showAccountDialog(final ThirdCalendarItem item) {
        final View form = getLayoutInflater().inflate(R.layout.activity_third_calendar_account, null);
        new AlertDialog.Builder(this).setTitle(item.name).setView(form)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postAccount(item.service,
                                ((EditText) form.findViewById(R.id.et_user_name)).getText().toString().trim(),
                                ((EditText) form.findViewById(R.id.et_password)).getText().toString(),
                                ((EditText) form.findViewById(R.id.et_host)).getText().toString().trim());
                    }
                }).setNegativeButton(R.string.btn_cancel, null).show();
    }

    private void postAccount(final String service, final String userName, final String password,
            final String host) {
        loadingView.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                String ret = ThirdCalendarApi.postThirdAccount(activityContext, service, userName, password, host);
                int status = 0;
                try {
                    status = new JSONObject(ret == null ? "" : ret).optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final boolean ok = status == 1000;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        CalendarUtils.showToast(activityContext, getString(ok
                                ? R.string.task_group_third_account_saved
                                : R.string.task_group_third_account_failed));
                    }
                });
            }
        }.start();
    }
}
