package cn.ralvitor.ecalendar.ui.label;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.event.model.CountryChangedEvent;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.event.model.RefreshMessageEvent;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.settings.ManageBirthdayActivity;
import cn.ralvitor.ecalendar.settings.importcountry.CountryBean;
import cn.ralvitor.ecalendar.settings.importcountry.CountryListBean;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;
import cn.ralvitor.ecalendar.tools.todo.MainTodoActivity;
import cn.ralvitor.ecalendar.ui.contact.ContactActivity;
import cn.ralvitor.ecalendar.ui.schedule.NewMessageActivity;
import cn.ralvitor.ecalendar.ui.schedule.PublicHolidaysActivity;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public final class DiscoverFragment extends Fragment implements View.OnClickListener {
    private static int keepAliveTime = 5;
    private static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * Core and maximum pool sizes both equal the processor count, so the pool never grows past
     * that number of threads.
     */
    private static int poolSize = Runtime.getRuntime().availableProcessors();
    public static String key = "discoverMessageList";
    private Activity activity;
    Context appContext;
    TextView birthdayCountView;
    TextView contactCountView;
    EventDbHelper dataManager;
    private ThreadPoolExecutor executor;
    private ETNetworkImageView imgNotify;
    private TextView labelCountry;
    private RelativeLayout layoutNotify;
    /**
     * Static, so it is shared by every instance. The notice shows the avatar of element 0, and
     * clicking the messages entry clears the list.
     */
    public static ArrayList<MessageCollectResponseBean.MessageData> messages = new ArrayList<>();
    AppSettings preferences;
    /**
     * True only between onResume and onPause; it decides whether a DataChangedEvent refreshes
     * counts now or later.
     */
    private boolean resumed = false;
    // Set when counts change while the fragment is paused; they are reloaded on resume.
    private boolean until = false;
    View rootView;
    TextView todoCountView;

    /**
     * Type 0 always reloads messages from CalendarManager and shows or hides the notice.
     */
    public final void onEvent(RefreshMessageEvent event) {
        if (event.type == 0) {
            messages = CalendarManager.getInstance().getMessages();
            if (messages.size() > 0) {
                this.showMessageNotice(true);
            } else {
                this.showMessageNotice(false);
            }
        } else if (event.type == 1 || event.type == 2) {
            // Types 1 and 2 reload only while the notice is visible, so they can update or hide a
            // shown notice but never make a hidden one appear.
            if (this.layoutNotify.getVisibility() == View.VISIBLE) {
                messages = CalendarManager.getInstance().getMessages();
                if (messages.size() > 0) {
                    this.showMessageNotice(true);
                } else {
                    this.showMessageNotice(false);
                }
            }
        } else if (messages.size() > 0) {
            messages.clear();
            this.showMessageNotice(false);
        }
    }

    public final void onEvent(CountryChangedEvent event) {
        this.refreshCountryLabel();
    }

    /**
     * While resumed, only types 0, 1, 4 and 8 trigger a refresh. While paused, every type sets the
     * pending flag, so even an ignored type causes a reload on the next resume.
     */
    public final void onEvent(DataChangedEvent event) {
        if (this.resumed) {
            if (event.type == 0 || event.type == 1 || event.type == 4 || event.type == 8) {
                this.refreshCounts();
            }
        } else {
            this.until = true;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this.getActivity();
        this.appContext = this.activity.getApplicationContext();
        this.dataManager = EventDbHelper.getInstance(this.appContext);
        this.preferences = AppSettings.getInstance(this.appContext);
        // The LinkedBlockingQueue has no bound, so refresh tasks wait in the queue rather than
        // being rejected while all threads are busy.
        this.executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveTime, keepAliveUnit, new LinkedBlockingQueue());
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // After shutdown the default rejection policy makes execute throw, so refreshCounts must
        // not be reached once this has run.
        this.executor.shutdown();
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        this.resumed = true;
        // The pending flag is cleared only after the refresh has been queued, so a change made
        // while paused triggers exactly one reload here.
        if (this.until) {
            this.refreshCounts();
            this.until = false;
        }
    }

    @Override
    public final void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        this.resumed = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The view is inflated and wired only on the first call. Later calls reuse it and detach
        // it from its old parent, since a view can have only one parent.
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.fragment_discover, null);
            this.rootView.findViewById(R.id.discover_messages).setOnClickListener(this);
            this.rootView.findViewById(R.id.discover_contacts).setOnClickListener(this);
            this.rootView.findViewById(R.id.discover_notes).setOnClickListener(this);
            this.rootView.findViewById(R.id.discover_birthdays).setOnClickListener(this);
            this.rootView.findViewById(R.id.discover_holidays).setOnClickListener(this);
            this.rootView.findViewById(R.id.discover_todos).setOnClickListener(this);
            this.contactCountView = (TextView) this.rootView.findViewById(R.id.discover_contact_count);
            this.birthdayCountView = (TextView) this.rootView.findViewById(R.id.discover_birthday_count);
            this.labelCountry = (TextView) this.rootView.findViewById(R.id.discover_holiday_country);
            this.todoCountView = (TextView) this.rootView.findViewById(R.id.discover_todo_count);
            this.layoutNotify = (RelativeLayout) this.rootView.findViewById(R.id.discover_message_notice_layout);
            this.imgNotify = (ETNetworkImageView) this.rootView.findViewById(R.id.discover_message_notice_image);
            this.refreshCountryLabel();
            // The message notice can appear only for a logged-in user who has at least one
            // message.
            if (AccountHelper.isLoggedIn(this.appContext)) {
                if (messages.size() > 0) {
                    this.showMessageNotice(true);
                } else {
                    this.showMessageNotice(false);
                }
            } else {
                this.showMessageNotice(false);
            }
            // Loads the counts once when the view is first built; after that they are refreshed by
            // events and on resume.
            this.refreshCounts();
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    // Builds the label of imported holiday countries once and caches it in the settings.
    private void refreshCountryLabel() {
        String label = AppSettings.getInstance(this.appContext).getCountryLabel();
        // Rebuilds the label only when none is stored and the pending flag is set. The flag is
        // cleared first, so this runs once until something sets it again.
        if (TextUtils.isEmpty(label) && AppSettings.getInstance(this.appContext).isCountryLabelPending()) {
            AppSettings.getInstance(this.appContext).setCountryLabelPending(Boolean.valueOf(false));
            EventDbHelper.getInstance(this.appContext);
            // Only the keys matter later, through countryJson.has. The values are stored but never
            // read here.
            SparseIntArray countryIds = EventDbHelper.getCountryIds();
            JSONObject countryJson = new JSONObject();

            for (int i = 0; i < countryIds.size(); i++) {
                int key = countryIds.keyAt(i);
                int id = countryIds.valueAt(i);

                try {
                    countryJson.put(String.valueOf(key), id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ArrayList list = null;
            // The country list comes from the history cache entry "CountryList". Column 2 holds
            // the serialized text that CountryListBean parses, and the cursor is closed in finally
            // even if parsing throws.
            Cursor cursor = DBManagerHistoryCache.open(this.appContext.getApplicationContext()).getCache("CountryList");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        CountryListBean parser = new CountryListBean();
                        parser.stringToBean(cursor.getString(2));
                        list = parser.resultList;
                    }
                } finally {
                    cursor.close();
                }
            }

            if (list != null && list.size() > 0) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    CountryBean country = (CountryBean) iterator.next();
                    // Each cached country whose key appears in the ID set has its name and a
                    // trailing space appended, so two matches give "NameA NameB ".
                    if (countryJson.has(country.key)) {
                        label += country.name + " ";
                    }
                }
            }

            // The result is stored even when no country matched, so the next call reads it back
            // instead of rebuilding it.
            AppSettings.getInstance(this.appContext).setCountryLabel(label);
        }

        this.labelCountry.setText(label);
    }

    /**
     * Passing true requires a non-empty messages list, because the avatar of element 0 is loaded.
     * Both branches cast the host to TimeMasterActivity to keep its message icon in step with the
     * notice.
     */
    private void showMessageNotice(boolean show) {
        if (show) {
            this.layoutNotify.setVisibility(View.VISIBLE);
            this.imgNotify.setVisibility(View.VISIBLE);
            this.imgNotify.setDisplayMode(ImageDisplayOptions.AVATAR);
            this.imgNotify.loadImage(messages.get(0).avatar, R.drawable.avatar_placeholder);
            ((TimeMasterActivity) this.getActivity()).setMessageIconVisible(true);
        } else {
            this.layoutNotify.setVisibility(View.GONE);
            ((TimeMasterActivity) this.getActivity()).setMessageIconVisible(false);
        }
    }

    private void refreshCounts() {
        // Each call queues a new CountRefresher, so refreshes requested close together can run at
        // the same time on the pool.
        this.executor.execute(new CountRefresher(this));
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);

        switch (view.getId()) {
            case R.id.discover_contacts:
                ContactActivity.start(this.getActivity());
                EventTracker.onEvent("clickItem", "contactClick");
                break;
            case R.id.discover_birthdays:
                ManageBirthdayActivity.start(ApplicationManager.getInstance().getTopActivity());
                EventTracker.onEvent("clickItem", "birthdayClick");
                break;
            case R.id.discover_notes:
                NoteListActivity.start(ApplicationManager.getInstance().getTopActivity());
                EventTracker.onEvent("clickItem", "noteClick");
                break;
            case R.id.discover_holidays:
                PublicHolidaysActivity.start(ApplicationManager.getInstance().getTopActivity());
                EventTracker.onEvent("clickItem", "holidayClick");
                break;
            case R.id.discover_messages:
                // The list is cleared and the notice hidden before the message screen opens, so
                // returning does not show the old notice again.
                messages.clear();
                this.showMessageNotice(false);
                NewMessageActivity.start(this.getActivity());
                EventTracker.onEvent("clickItem", "messageClick");
                break;
            case R.id.discover_todos:
                MainTodoActivity.start(ApplicationManager.getInstance().getTopActivity());
                break;
        }

    }

    public static void prepare() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        VdsAgent.setFragmentUserVisibleHint(this, isVisible);
    }
}
