package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.net.contact.InviteSender;
import cn.ralvitor.ecalendar.network.contact.ContactManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.contact.InviteContactListAdapter;
import cn.ralvitor.ecalendar.ui.contact.GroupDetailActivity;
import cn.ralvitor.ecalendar.ui.contact.SearchResultAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Picks people to invite from the phone book, with the account's contact groups and recent people
 * (from the server, when signed in) first, and a search. Those passed in "input" (JSON) start
 * picked and cannot be unpicked; the picked people go back as JSON in "output". Mode 1 picks the
 * members of a new contact group, then opens GroupDetailActivity to name and save it; mode 2 picks
 * for a task.
 */
public class InviteMembersActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    Activity thisActivity;
    boolean isSelectable = true;
    final int[] statusIcons = {R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7};
    /** Everyone listed, by unique tag. */
    final HashMap<String, ContactBean> allContacts = new HashMap<String, ContactBean>();
    final ArrayList<String> recentContactTags = new ArrayList<String>();
    final ArrayList<String> otherContactTags = new ArrayList<String>();
    final ArrayList<ContactGroupBean> contactGroups = new ArrayList<ContactGroupBean>();
    /** Picked people, in the order picked. */
    final LinkedHashMap<String, ContactBean> selectedContacts = new LinkedHashMap<String, ContactBean>();
    final HashSet<String> selectedTags = new HashSet<String>();
    /** People passed in as already picked. */
    final HashMap<String, ContactBean> extraSelected = new HashMap<String, ContactBean>();
    final ArrayList<String> searchKeys = new ArrayList<String>();
    /** Search hits that are not in the list (a typed number). */
    final HashMap<String, ContactBean> searchContacts = new HashMap<String, ContactBean>();
    final ArrayList<ContactBean> addedSearchContacts = new ArrayList<ContactBean>();
    /** 2 once the phone book is read. */
    int loadState = 0;
    InviteContactListAdapter contactAdapter;
    SearchResultAdapter searchAdapter;
    ListView contactListView;
    ListView searchListView;
    SwipeRefreshLayout refreshLayout;
    PhoneContactLoader contactLoader;
    LoadingView loadingView;
    LinearLayout selectedMembersLayout;
    View selectedMembersLine;
    private View selectedScroll;
    private TextView doneButton;

    /** Opens the picker; mode 1 for a new group, mode 2 for a task. */
    public static void start(int mode, Activity activity, ArrayList<ContactBean> selected, int requestCode) {
        activity.startActivity(buildIntent(mode, activity, selected));
    }

    /** Opens the picker for a result under requestCode. */
    public static void startForResult(int mode, Activity activity, ArrayList<ContactBean> selected, int requestCode) {
        activity.startActivityForResult(buildIntent(mode, activity, selected), requestCode);
    }

    private static Intent buildIntent(int mode, Activity activity, ArrayList<ContactBean> selected) {
        Intent intent = new Intent(activity, InviteMembersActivity.class);
        intent.putExtra("mode", mode);
        if (selected != null) {
            intent.putExtra("input", new Gson().toJson(selected));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact4invite_activity);
        context = getApplicationContext();
        thisActivity = this;
        String input = getIntent().getStringExtra("input");
        if (!TextUtils.isEmpty(input)) {
            ArrayList<ContactBean> list = new Gson().fromJson(input, new TypeToken<ArrayList<ContactBean>>() {
            }.getType());
            if (list != null) {
                for (ContactBean bean : list) {
                    bean.status = 2;
                    extraSelected.put(bean.getUniTag(), bean);
                }
            }
        }
        selectedContacts.putAll(extraSelected);
        findViewById(R.id.btn_back).setOnClickListener(this);
        doneButton = (TextView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        selectedScroll = findViewById(R.id.scroll_selected);
        selectedMembersLayout = (LinearLayout) findViewById(R.id.layout_selected);
        selectedMembersLine = findViewById(R.id.line_selected);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new ContactsPullRefreshListener(this));
        contactListView = (ListView) findViewById(R.id.lv_contacts);
        contactAdapter = new InviteContactListAdapter(this, allContacts, otherContactTags, recentContactTags, contactGroups, null);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(new GroupItemClickListener(this));
        searchListView = (ListView) findViewById(R.id.lv_search);
        searchAdapter = new SearchResultAdapter(this, searchKeys, allContacts, searchContacts);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new ContactItemClickListener(this));
        ((TextView) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        for (ContactBean bean : extraSelected.values()) {
            addSelectedMember(this, bean);
        }
        updateSelectedView();
        contactLoader = new PhoneContactLoader(this);
        refreshLayout.setRefreshing(true);
        contactLoader.load(this);
        loadingView = (LoadingView) findViewById(R.id.ll_loading);
        if (AccountHelper.isLogin(context)) {
            loadingView.setVisibility(View.VISIBLE);
            ContactManager.getInstance().loadGroups(context, new InviteContactGroupCallback(this));
            new InviteSender().loadRecentContacts(context, new ContactSyncListener(this));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_done) {
            Intent data = new Intent();
            data.putExtra("output", new Gson().toJson(new ArrayList<ContactBean>(selectedContacts.values())));
            setResult(Activity.RESULT_OK, data);
            if (getIntent().getIntExtra("mode", 2) == 1 && !selectedContacts.isEmpty()) {
                startActivity(new Intent(this, GroupDetailActivity.class).putExtra("addList", data.getStringExtra("output"))
                        .putExtra("local_contact", "[]"));
            }
        }
        finish();
    }

    /**
     * A contact group's member list (3002) returns the members picked there ("contactlist") and
     * those unpicked there ("cancelList"): they are picked or unpicked here too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK && data != null) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<ContactBean>>() {
            }.getType();
            ArrayList<ContactBean> picked = new Gson().fromJson(data.getStringExtra("contactlist"), type);
            ArrayList<ContactBean> cancelled = new Gson().fromJson(data.getStringExtra("cancelList"), type);
            for (ContactBean bean : picked == null ? new ArrayList<ContactBean>() : picked) {
                String tag = bean.getUniTag();
                if (!selectedContacts.containsKey(tag)) {
                    ContactBean listed = allContacts.containsKey(tag) ? allContacts.get(tag) : bean;
                    listed.status = 1;
                    selectedContacts.put(tag, listed);
                    selectedTags.add(tag);
                    addSelectedMember(this, listed);
                }
            }
            for (ContactBean bean : cancelled == null ? new ArrayList<ContactBean>() : cancelled) {
                String tag = bean.getUniTag();
                if (selectedContacts.containsKey(tag) && !extraSelected.containsKey(tag)) {
                    selectedContacts.remove(tag).status = 0;
                    selectedTags.remove(tag);
                    removeSelectedMember(this, bean);
                }
            }
            contactAdapter.notifyDataSetChanged();
            updateSelectedView();
        }
    }

    /** Lists the people whose name or number holds the text; a number not listed can be picked too. */
    void search(String text) {
        searchKeys.clear();
        searchContacts.clear();
        if (TextUtils.isEmpty(text)) {
            searchListView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            return;
        }
        for (String tag : recentAndOther()) {
            ContactBean bean = allContacts.get(tag);
            if (bean != null && (bean.name.contains(text) || bean.phone.contains(text))) {
                searchKeys.add(tag);
            }
        }
        if (searchKeys.isEmpty() && text.matches("\\+?[0-9]{3,}")) {
            ContactBean typed = new ContactBean();
            typed.phone = text;
            typed.status = selectedContacts.containsKey(typed.getUniTag()) ? 1 : 0;
            searchContacts.put(typed.getUniTag(), typed);
            searchKeys.add(typed.getUniTag());
        }
        searchAdapter.updateContacts(searchKeys, allContacts, searchContacts);
        searchAdapter.notifyDataSetChanged();
        refreshLayout.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
    }

    private ArrayList<String> recentAndOther() {
        ArrayList<String> tags = new ArrayList<String>(recentContactTags);
        tags.addAll(otherContactTags);
        return tags;
    }

    /** Picks or unpicks the search-only people as addedSearchContacts now holds them. */
    void refreshAddedContacts() {
        for (ContactBean bean : searchContacts.values()) {
            boolean added = addedSearchContacts.contains(bean);
            if (added && !selectedContacts.containsKey(bean.getUniTag())) {
                selectedContacts.put(bean.getUniTag(), bean);
                addSelectedMember(this, bean);
            } else if (!added && selectedContacts.containsKey(bean.getUniTag())) {
                removeSelectedMember(this, bean);
                selectedContacts.remove(bean.getUniTag());
            }
        }
    }

    /** Shows the picked row and the count on the done button. */
    void updateSelectedView() {
        int count = selectedContacts.size();
        selectedScroll.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        selectedMembersLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        selectedMembersLine.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        doneButton.setText(count > 0 ? getString(R.string.btn_ok) + "(" + count + ")" : getString(R.string.btn_ok));
    }

    /** Shrinks a picked name away, then removes it from the picked row. */
    void removeContactTagView(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(view.getWidth(), 0);
        animator.addUpdateListener(new WidthAnimatorUpdateListener(this, params, view));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedMembersLayout.removeView(view);
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /** Adds a picked name to the picked row, growing in; people passed in cannot be removed. */
    static void addSelectedMember(InviteMembersActivity activity, ContactBean bean) {
        TextView tag = new TextView(activity);
        tag.setText(bean.getDisplayName());
        tag.setTag(bean.getUniTag());
        tag.setPadding(12, 6, 12, 6);
        if (bean.status != 2) {
            tag.setOnClickListener(new ContactTagRemoveClickListener(activity));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        activity.selectedMembersLayout.addView(tag, params);
        tag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ExpandAlphaUpdateListener(activity, params, tag.getMeasuredWidth(), tag));
        animator.setDuration(200);
        animator.start();
    }

    /** Takes a picked name off the picked row. */
    static void removeSelectedMember(InviteMembersActivity activity, ContactBean bean) {
        View tag = activity.selectedMembersLayout.findViewWithTag(bean.getUniTag());
        if (tag != null) {
            activity.removeContactTagView(tag);
        }
    }

    /** Puts recent people first in the list (those already listed move up). */
    static void addRecentContacts(InviteMembersActivity activity, ArrayList<ContactBean> recent) {
        for (ContactBean bean : recent) {
            String tag = bean.getUniTag();
            if (!activity.allContacts.containsKey(tag)) {
                // picked as the phone book's people are (the row's icon reads the status)
                bean.status = activity.selectedContacts.containsKey(tag) ? (activity.extraSelected.containsKey(tag) ? 2 : 1) : 0;
                activity.allContacts.put(tag, bean);
            }
            activity.otherContactTags.remove(tag);
            if (!activity.recentContactTags.contains(tag)) {
                activity.recentContactTags.add(tag);
            }
        }
        activity.contactAdapter.notifyDataSetChanged();
    }

    /** The phone book was read: lists it, keeping the picks. */
    static void onContactsLoaded(InviteMembersActivity activity, ArrayList<ContactBean> contacts) {
        activity.otherContactTags.clear();
        for (ContactBean bean : contacts) {
            String tag = bean.getUniTag();
            if (activity.selectedContacts.containsKey(tag)) {
                bean.status = activity.extraSelected.containsKey(tag) ? 2 : 1;
                if (bean.status == 1) {
                    activity.selectedContacts.put(tag, bean);
                }
            }
            activity.allContacts.put(tag, bean);
            if (!activity.recentContactTags.contains(tag)) {
                activity.otherContactTags.add(tag);
            }
        }
        activity.loadState = 2;
        onLoadFinished(activity);
    }

    /** Ends the refresh and redraws the list. */
    static void onLoadFinished(InviteMembersActivity activity) {
        activity.refreshLayout.setRefreshing(false);
        activity.contactAdapter.notifyDataSetChanged();
    }
}
