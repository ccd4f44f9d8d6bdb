package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.net.contact.InviteSender;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The members of a task ("input", JSON). A tap expands a member's actions (message, call,
 * invite, add to contacts, remove); the owner, or the creator of a new task ("isFromAdd"), may
 * remove members and invite more. Back returns the list as JSON in "output".
 */
public class MembersActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    Activity thisActivity;
    ArrayList<ContactBean> members = new ArrayList<ContactBean>();
    /** Members added on this screen and not yet saved, by unique tag. */
    HashMap<String, ContactBean> pendingMembers = new HashMap<String, ContactBean>();
    HashMap<String, ContactBean> invitedContacts = new HashMap<String, ContactBean>();
    HashMap<String, Boolean> addedPhones = new HashMap<String, Boolean>();
    boolean deleteMode = false;
    boolean canRemoveMembers = false;
    /** Unique tag of the member whose actions are shown, or empty. */
    String expandedTag = "";
    String enteredText = "";
    String sendSmsTaskContent = "";
    TipDialog loadingDialog;
    InviteSender inviteSender;
    MembersAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        context = getApplicationContext();
        thisActivity = this;
        loadingDialog = new TipDialog(this);
        Intent intent = getIntent();
        String input = intent.getStringExtra("input");
        if (!TextUtils.isEmpty(input)) {
            ArrayList<ContactBean> list = new Gson().fromJson(input,
                    new TypeToken<ArrayList<ContactBean>>() {
                    }.getType());
            if (list != null) {
                members.addAll(list);
            }
        }
        String ownerUid = intent.getStringExtra("ownerUid");
        canRemoveMembers = intent.getBooleanExtra("isFromAdd", false)
                || (!TextUtils.isEmpty(ownerUid)
                        && ownerUid.equals(SyncManager.getInstance(context).getUid()));
        sendSmsTaskContent = intent.getStringExtra("sendSmsTaskContent");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_delete).setVisibility(canRemoveMembers ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_add).setVisibility(canRemoveMembers ? View.VISIBLE : View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MembersAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                deleteMode = !deleteMode;
                expandedTag = "";
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_add:
                if (!canRemoveMembers) {
                    break;
                }
                InviteMembersActivity.startForResult(2, this, members, 111);
                break;
        }
    }

    /** Returns the current members to the caller whenever the screen closes. */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("output", new Gson().toJson(members));
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            String output = data.getStringExtra("output");
            if (!TextUtils.isEmpty(output)) {
                ArrayList<ContactBean> picked = new Gson().fromJson(output,
                        new TypeToken<ArrayList<ContactBean>>() {
                        }.getType());
                if (picked != null) {
                    for (ContactBean bean : picked) {
                        if (!containsMember(bean)) {
                            members.add(bean);
                            pendingMembers.put(bean.getUniTag(), bean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private boolean containsMember(ContactBean bean) {
        for (ContactBean member : members) {
            if (member.getUniTag().equals(bean.getUniTag())) {
                return true;
            }
        }
        return false;
    }

    /** Takes a member off the list. */
    final void removeMember(ContactBean bean) {
        members.remove(bean);
        pendingMembers.remove(bean.getUniTag());
        if (bean.getUniTag().equals(expandedTag)) {
            expandedTag = "";
        }
        adapter.notifyDataSetChanged();
    }

    /** Hides the action area that is shown, if any. */
    static void collapseExpandedItem(MembersActivity activity) {
        activity.expandedTag = "";
        activity.adapter.notifyDataSetChanged();
    }

    /** Grows a member's action area from 0 to its full height. */
    static void expandItem(MembersActivity activity, LinearLayout layout, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.height = 0;
        layout.setLayoutParams(params);
        layout.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new HeightAnimationListener(activity, params, height, layout));
        animator.setDuration(200);
        animator.start();
    }

    /** Stores the phone number entered for a member who had none. */
    static void onPhoneEntered(MembersActivity activity, ContactBean bean) {
        bean.phone = activity.enteredText;
        activity.adapter.notifyDataSetChanged();
    }
}
