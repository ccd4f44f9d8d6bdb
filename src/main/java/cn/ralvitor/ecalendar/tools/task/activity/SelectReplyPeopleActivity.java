package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Picks the member to mention in a remark. The members come as JSON in "input"; the signed-in
 * user is left out. The choice goes back as JSON in "currentClick".
 */
public class SelectReplyPeopleActivity extends EFragmentActivity {
    Context context;
    ArrayList<ContactBean> contactList = new ArrayList<ContactBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_reply_people_activity);
        context = getApplicationContext();
        String input = getIntent().getStringExtra("input");
        if (!TextUtils.isEmpty(input)) {
            ArrayList<ContactBean> members = new Gson().fromJson(input,
                    new TypeToken<ArrayList<ContactBean>>() {
                    }.getType());
            String selfUid = SyncManager.getInstance(context).getUid();
            if (members != null) {
                for (ContactBean member : members) {
                    if (TextUtils.isEmpty(selfUid) || !selfUid.equals(member.uid)) {
                        contactList.add(member);
                    }
                }
            }
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new SelectReplyPeopleAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent data = new Intent();
                data.putExtra("currentClick", new Gson().toJson(contactList.get(position)));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
