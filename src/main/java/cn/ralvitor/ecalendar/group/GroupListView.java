/*
 * Shows a pull-to-refresh list of note-book groups, either three per row or one per row, with a
 * banner ad header and overlays for a login prompt or an empty result. The host sets type and
 * callback, then passes data through setData; updateView picks the overlay and builds or refreshes
 * the adapter, and both adapters read the shared beanList directly. Taps, long taps and pull-down
 * refreshes are forwarded to GroupListViewCallback, while the host ends a refresh with
 * completeRefresh. Ad callbacks show or hide the ad containers, and the remove-ad icon opens a
 * purchase dialog.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.FeedsUtils;
import cn.ralvitor.ecalendar.manager.DefaultBgController;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import im.ecloud.ecalendar.R;

import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click listener for the login button and the remove-ad icon, and as the ad
 * listener for the banner created in initAdView.
 */
public class GroupListView extends LinearLayout implements View.OnClickListener, AdListener {
    private Activity activity;
    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout layout_noLogin;
    private ImageView iv_nodata;
    private Button btn_login;
    private TextView tv_login;
    private ListView listView;
    /**
     * The caller's list object itself, not a copy, so both adapters see later changes to it once
     * notified.
     */
    private List<EcalendarNoteBookGroupBean> beanList;

    private boolean isGridMode = true; // true为三列网格展示,false为列表展示

    /**
     * The adapter now attached to listView; null until the first updateView that reaches the
     * adapter branch, and replaced whenever the display mode changes.
     */
    private EBaseAdapter adapter;
    private View rootView;
    /**
     * May be null; every forwarding path checks it first.
     */
    private GroupListViewCallback callback;
    private boolean listModeChanged = false; // 显示类型是否修改,用来更新adapter
    private boolean isLogin = false;
    private int type; // 当前查看的是哪个界面的数据，1：公开笔记 2：关注笔记
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader2;
    private FeedsUtils feedsUtils;
    private GooglePayController payController;
    private boolean isEnglishEnvironment;// 判断为是否为英文版

    /**
     * The activity is needed for the inflater, for string lookups and for starting the login
     * screen.
     */
    public GroupListView(Activity context) {
        super(context);
        activity = context;
        imageLoader2 = ImageLoader2.getInstance(context);
        feedsUtils = FeedsUtils.getInstance(context);
        payController = GooglePayController.getInstance(context);
        inflater = activity.getLayoutInflater();
        // Inflated without a parent and then added to this layout as its only child after init has
        // found its views; it fills this layout, so an empty list still has a height to pull.
        rootView = inflater.inflate(R.layout.view_group_grouplist, null);
        isEnglishEnvironment = Locale.getDefault().getLanguage().equals("en");
        init();
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Finds the overlay views, sets up the pull labels, adds the ad header and attaches the click,
     * long-click, scroll and refresh listeners to the inner ListView.
     */
    private void init() {

        iv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
        layout_noLogin = (LinearLayout) rootView.findViewById(R.id.layout_nologin);
        tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
        pullToRefreshListView.setPullLabel(activity.getString(R.string.pull_to_update));
        pullToRefreshListView.setRefreshingLabel(activity.getString(R.string.updating));
        pullToRefreshListView.setReleaseLabel(activity.getString(R.string.release_to_update));
        // Item positions on this ListView count header views, so handlers that index beanList must
        // subtract getHeaderViewsCount().
        listView = pullToRefreshListView.getRefreshableView();
        headView = inflater.inflate(R.layout.view_group_grouplist_head, null);
        // Added as non-selectable, so the header itself never reaches the item click handler.
        listView.addHeaderView(headView, null, false);
        initAdView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only list mode is handled here; in grid mode each row holds three cells, and
                // each cell's own listener in GroupGridAdapter reports the tapped bean.
                if (!isGridMode) {
                    if (callback != null) {
                        // Example: with one header, tapping the first data row gives position 1,
                        // and 1 - 1 = 0 selects beanList.get(0).
                        EcalendarNoteBookGroupBean bean = beanList.get(position - listView.getHeaderViewsCount());
                        callback.onItemClick(bean);
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts at true, so in grid mode the row-level long press is always consumed here
                // and the cell listeners decide what happens.
                boolean b = true;
                if (!isGridMode) {
                    if (callback != null) {
                        EcalendarNoteBookGroupBean bean = beanList.get(position - listView.getHeaderViewsCount());
                        callback.onItemLongClick(bean, type);
                    } else {
                        b = false;
                    }
                }
                return b;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, cache-only loading is switched off and the adapter is
                // redrawn, so rows bound during a fling get their images loaded for real.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.setIsLoadOnlyFromCache(false);
                        adapter.notifyDataSetChanged();
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (adapter != null) {
                        adapter.setIsLoadOnlyFromCache(true);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (adapter != null) {
                        adapter.setIsLoadOnlyFromCache(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefreshByPullUp() {

            }

            // Pull-up is ignored; only a pull-down is forwarded, and the host is expected to call
            // completeRefresh when done.
            @Override
            public void onRefreshByPullDown() {
                if (callback != null) {
                    callback.onRefreshByPullDown();
                }
            }
        });

    }

    private ImageView imgv_rmAD;
    private AdView adView;
    private FrameLayout frameLayout_ad;
    private LinearLayout layout_ad;
    private View headView;

    /**
     * All three ad containers start hidden and become visible only in onReceiveAd, so a failed or
     * skipped load leaves no empty space in the header.
     */
    private void initAdView(View view) {
        UtilsManager.printlog4Ace("e", "开始广告");
        layout_ad = (LinearLayout) view.findViewById(R.id.ll_myday_ad);
        layout_ad.setVisibility(View.GONE);
        frameLayout_ad = (FrameLayout) view.findViewById(R.id.frameLayout_ad);
        frameLayout_ad.setVisibility(View.GONE);
        imgv_rmAD = (ImageView) view.findViewById(R.id.imgv_rmAD);
        imgv_rmAD.setVisibility(View.GONE);
        imgv_rmAD.setOnClickListener(this);
        // A banner is created and requested only when checkUserStatus() returns false; otherwise
        // adView stays null and the containers stay hidden.
        if (!UpdateAndCheckVipUtils.getInstance(activity).checkUserStatus()) {
            adView = new AdView(activity, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
            adView.setVisibility(View.VISIBLE);
            adView.setAdListener(this);
            // The banner is given the full screen width in pixels and its own wrap-content height.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            LayoutParams params = new LayoutParams(dm.widthPixels, LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(params);
            layout_ad.addView(adView);
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);
        }
    }

    public void setCallback(GroupListViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Stored only; it takes effect at the next updateView, reached through setData or setGridMode,
     * and is passed back in long-click callbacks.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setGridMode(boolean isGridMode) {
        // Marks the mode as changed only when it differs. The next updateView that shows the list
        // builds a new adapter and clears the flag.
        if (isGridMode != this.isGridMode) {
            listModeChanged = true;
        }
        this.isGridMode = isGridMode;
        updateView();
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        // Hides only the outer frame; layout_ad and the remove-ad icon keep their visibility.
        frameLayout_ad.setVisibility(View.GONE);
    }

    /**
     * Replaces the list and login state together, then redraws at once; a null list is treated as
     * empty.
     */
    public void setData(List<EcalendarNoteBookGroupBean> list, boolean isLogin) {
        this.beanList = list;
        this.isLogin = isLogin;
        updateView();
    }

    /**
     * Chooses between the login prompt and the list, sets the empty-data image, then attaches a
     * new adapter or refreshes the current one.
     */
    public void updateView() {
        // The prompt is shown only for positive types; for type 0 or negative types the list is
        // shown even when logged out. A positive type other than 1 or 2 keeps whatever prompt text
        // was set before.
        if (!isLogin && type > 0) {// 用户还未登录且需要登录才能查看
            if(type == 2){  //如果不是登陆状态的关注类型Tab下
                tv_login.setText(activity.getString(R.string.group_login_to_scan_follow));
            }else if(type == 1){//如果不是登陆状态且是我的公开类型Tab下
                tv_login.setText(activity.getString(R.string.group_login_to_scan_open));
            }
            layout_noLogin.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
        } else {
            layout_noLogin.setVisibility(View.GONE);
            // Types 0 and -1 never show the empty-data image, even with an empty list; other types
            // show it when beanList is null or empty.
            if (type != 0 && type != -1) {
                if (beanList != null && beanList.size() > 0) {
                    iv_nodata.setVisibility(View.GONE);
                } else {
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                iv_nodata.setVisibility(View.GONE);
            }

            // A mode change always discards the old adapter, because the two adapters report
            // different counts and row layouts for the same data.
            if (listModeChanged) {
                listModeChanged = false;
                if (isGridMode) {
                    // Detaching first makes the ListView drop the old adapter before the new one,
                    // with its different row layout, is attached.
                    listView.setAdapter(null);
                    adapter = new GroupGridAdapter();
                    listView.setAdapter(adapter);
                } else {
                    listView.setAdapter(null);
                    adapter = new GroupListAdapter();
                    listView.setAdapter(adapter);
                }
            } else {
                if (adapter == null) {
                    if (isGridMode) {
                        listView.setAdapter(null);
                        adapter = new GroupGridAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        listView.setAdapter(null);
                        adapter = new GroupListAdapter();
                        listView.setAdapter(adapter);
                    }
                } else {
                    // Same mode and an adapter already attached: only a redraw is needed to pick
                    // up the new beanList contents.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Hides both overlays so the refresh indicator is not covered; the next updateView restores
     * whichever overlay applies.
     */
    public void setRefreshing(boolean b) {
        layout_noLogin.setVisibility(View.GONE);
        iv_nodata.setVisibility(View.GONE);
        pullToRefreshListView.setRefreshing(b);
    }

    public void completeRefresh() {
        // onRefreshComplete is called only while a refresh is running, so the host may call this
        // whenever its load finishes.
        if (pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // The login button opens the personal center screen; the remove-ad icon opens the upgrade
        // dialog, whose buy buttons start a yearly or monthly purchase.
        if (v == btn_login) {
            activity.startActivity(new Intent(activity, PersonalCenterActivity.class));
        } else if (v == imgv_rmAD) {
            new Up2vipDialog(activity, false).showDialog(activity, new Up2vipDialog.onBtnclickCallback() {

                @Override
                public void onBuyYearlyClick() {
                    if (payController != null) {
                        payController.buyYearly(true);
                    }
                }

                @Override
                public void onBuyMonthlyClick() {
                    if (payController != null) {
                        payController.buyMonthly(true);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    public void onDismissScreen(Ad ad) {

    }

    /**
     * 广告加载失败
     */
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // Hides all three ad containers so the header shrinks back to its other content.
        layout_ad.setVisibility(View.GONE);
        imgv_rmAD.setVisibility(View.GONE);
        frameLayout_ad.setVisibility(View.GONE);
    }

    @Override
    public void onLeaveApplication(Ad ad) {

    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    /**
     * 广告加载成功
     */
    @Override
    public void onReceiveAd(Ad ad) {
        // Shows the banner area and the remove-ad icon only after an ad has actually arrived.
        layout_ad.setVisibility(View.VISIBLE);
        imgv_rmAD.setVisibility(View.VISIBLE);
        frameLayout_ad.setVisibility(View.VISIBLE);
    }

    /**
     * Packs three groups into each ListView row, each cell with its own click and long-click
     * listeners.
     */
    class GroupGridAdapter extends EBaseAdapter {

        @Override
        public int getCount() {
            // Rounds up to whole rows: 7 groups give (7 + 2) / 3 = 3 rows, 6 give 2, and an empty
            // or null list gives 0.
            return beanList == null ? 0 : (beanList.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            int size = beanList.size();
            if (convertView == null) {
                // A new row finds all three cells once and stores them in a Holder tag; recycled
                // rows reuse the Holder and only rebind data.
                convertView = inflater.inflate(R.layout.adapter_group_main_grid, null);
                holder = new Holder();
                holder.layout_item[0] = (RelativeLayout) convertView.findViewById(R.id.layout_item0);
                holder.layout_item[0].setOnClickListener(onClickListener);
                holder.layout_item[0].setOnLongClickListener(onLongClickListener);
                holder.imageView[0] = (ImageViewCustom) convertView.findViewById(R.id.imageView0);
                holder.tv_new[0] = (TextView) convertView.findViewById(R.id.tv_new0);
                holder.tv_title[0] = (TextView) convertView.findViewById(R.id.tv_title0);
                holder.tv_type[0] = (TextView) convertView.findViewById(R.id.tv_group0);
                holder.tv_peopleNum[0] = (TextView) convertView.findViewById(R.id.tv_jioncount0);

                holder.layout_item[1] = (RelativeLayout) convertView.findViewById(R.id.layout_item1);
                holder.layout_item[1].setOnClickListener(onClickListener);
                holder.layout_item[1].setOnLongClickListener(onLongClickListener);
                holder.imageView[1] = (ImageViewCustom) convertView.findViewById(R.id.imageView1);
                holder.tv_new[1] = (TextView) convertView.findViewById(R.id.tv_new1);
                holder.tv_title[1] = (TextView) convertView.findViewById(R.id.tv_title1);
                holder.tv_type[1] = (TextView) convertView.findViewById(R.id.tv_group1);
                holder.tv_peopleNum[1] = (TextView) convertView.findViewById(R.id.tv_jioncount1);

                holder.layout_item[2] = (RelativeLayout) convertView.findViewById(R.id.layout_item2);
                holder.layout_item[2].setOnClickListener(onClickListener);
                holder.layout_item[2].setOnLongClickListener(onLongClickListener);
                holder.imageView[2] = (ImageViewCustom) convertView.findViewById(R.id.imageView2);
                holder.tv_new[2] = (TextView) convertView.findViewById(R.id.tv_new2);
                holder.tv_title[2] = (TextView) convertView.findViewById(R.id.tv_title2);
                holder.tv_type[2] = (TextView) convertView.findViewById(R.id.tv_group2);
                holder.tv_peopleNum[2] = (TextView) convertView.findViewById(R.id.tv_jioncount2);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            for (int i = 0; i < 3; i++) {
                // Maps row and cell to a list index, e.g. row 2, cell 1 gives 2 * 3 + 1 = 7.
                int p = position * 3 + i;
                // The index is tagged before the bounds check, so a cell's listeners always read
                // the index of its current slot.
                holder.layout_item[i].setTag(p);
                // Cells past the end of the list, such as indexes 7 and 8 when there are 7 groups,
                // are made INVISIBLE rather than GONE, so they still hold their place in the row.
                if (p >= size) {
                    holder.layout_item[i].setVisibility(View.INVISIBLE);
                    continue;
                } else {
                    holder.layout_item[i].setVisibility(View.VISIBLE);
                }
                EcalendarNoteBookGroupBean bean = beanList.get(p);
                // The member count is always hidden in grid cells; only the list layout shows it.
                holder.tv_peopleNum[i].setVisibility(View.GONE);
                holder.tv_title[i].setText(bean.labelName);
                switch (bean.type) {
                case 0:
                    holder.tv_type[i].setText(activity.getString(R.string.group_private_gourp));
                    break;
                case 1:
                    holder.tv_type[i].setText(activity.getString(R.string.group_open_gourp));
                    break;
                case 2:
                    holder.tv_type[i].setText(activity.getString(R.string.group_follow_gourp));
                    break;
                }
                // The badge shows only for a positive new-item count.
                holder.tv_new[i].setVisibility(bean.hasNew > 0 ? View.VISIBLE : View.GONE);
                holder.tv_new[i].setText("" + bean.hasNew);
                // Groups without an image get a default background; others load their image with a
                // placeholder. Both calls pass the adapter's cache-only flag that the scroll
                // listener switches.
                if (TextUtils.isEmpty(bean.image)) {
                    DefaultBgController.getInstance(activity)
                                       .setDefaultBg2Iv(holder.imageView[i], 1, isLoadOnlyFromCache);
                } else {
                    imageLoader2.displayImage(holder.imageView[i], bean.image, R.drawable.team_banner_def, -1L,
                            isLoadOnlyFromCache);
                }
            }
            return convertView;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (callback != null) {
                    // Guards against a tag left from a longer list after the data shrank, which
                    // would index past the end.
                    if (position < beanList.size()) {
                        EcalendarNoteBookGroupBean bean = beanList.get(position);
                        callback.onItemClick(bean);
                    }
                }
            }
        };
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no callback or the index is out of range, so the
                // long press is not consumed in those cases.
                boolean b = false;
                int position = (Integer) v.getTag();
                if (callback != null) {
                    if (position < beanList.size()) {
                        b = true;
                        EcalendarNoteBookGroupBean bean = beanList.get(position);
                        callback.onItemLongClick(bean, type);
                    }
                }
                return b;
            }
        };

        /**
         * Holds the views of the three cells in one row, with index 0 to 2 matching the cell's
         * position in the row.
         */
        private class Holder {
            RelativeLayout[] layout_item = new RelativeLayout[3];
            TextView[] tv_title = new TextView[3];
            TextView[] tv_type = new TextView[3];
            TextView[] tv_peopleNum = new TextView[3];
            ImageViewCustom[] imageView = new ImageViewCustom[3];
            TextView[] tv_new = new TextView[3];

        }
    }

    /**
     * One group per row; taps and long taps come through the ListView's item listeners set in
     * init, not through listeners on the row views.
     */
    class GroupListAdapter extends EBaseAdapter {

        @Override
        public int getCount() {
            return beanList == null ? 0 : beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            EcalendarNoteBookGroupBean bean = beanList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_group_main, null);
                holder = new Holder();
                holder.imageView = (ImageViewCustom) convertView.findViewById(R.id.imageView);
                holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_type = (TextView) convertView.findViewById(R.id.textView2);
                holder.tv_peopleNum = (TextView) convertView.findViewById(R.id.textView3);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The member line is shown only for open (type 1) and followed (type 2) groups;
            // private groups (type 0) hide it.
            if (bean.type != 0) {
                holder.tv_peopleNum.setVisibility(View.VISIBLE);
                if (bean.type == 1){
                    // Open groups show the author count; in English an "s" is added above one,
                    // e.g. 3 gives "3 " plus the string and then "s", while 1 stays singular.
                    holder.tv_peopleNum.setText(
                            bean.authorCount
                            + " "
                            + activity.getString(R.string.group_people_to_jion)
                            + (bean.authorCount > 1 && isEnglishEnvironment ? "s" : ""));
                }else if (bean.type == 2){
                    holder.tv_peopleNum.setText(bean.rssCount
                            + activity.getString(R.string.group_people_to_follow));
                }
                // The icon left of the count picks one drawable for followed groups and another
                // for all other non-private types.
                holder.tv_peopleNum.setCompoundDrawablesWithIntrinsicBounds(bean.type == 2 ? R.drawable.ic_s_read
                        : R.drawable.ic_s_user, 0, 0, 0);
            } else {
                holder.tv_peopleNum.setVisibility(View.GONE);
            }
            holder.tv_title.setText(bean.labelName);
            switch (bean.type) {
            case 0:
                holder.tv_type.setText(activity.getString(R.string.group_private_gourp));
                break;
            case 1:
                holder.tv_type.setText(activity.getString(R.string.group_open_gourp));
                break;
            case 2:
                holder.tv_type.setText(activity.getString(R.string.group_follow_gourp));
                break;
            }
            holder.tv_new.setVisibility(bean.hasNew > 0 ? View.VISIBLE : View.GONE);
            holder.tv_new.setText("" + bean.hasNew);
            // Same image rule as the grid cells: a default background when there is no image URL,
            // otherwise a loaded image with a placeholder.
            if (TextUtils.isEmpty(bean.image)) {
                DefaultBgController.getInstance(activity).setDefaultBg2Iv(holder.imageView, 1, isLoadOnlyFromCache);
            } else {
                imageLoader2.displayImage(holder.imageView, bean.image, R.drawable.team_banner_def, -1L,
                        isLoadOnlyFromCache);
            }
            return convertView;
        }

        private class Holder {
            ImageViewCustom imageView;
            TextView tv_title;
            TextView tv_type;
            TextView tv_peopleNum;
            TextView tv_new;
        }
    }

    /**
     * Implemented by the host to receive the tapped group, the long-pressed group with the current
     * type, and pull-down refresh requests.
     */
    public interface GroupListViewCallback {
        void onItemClick(EcalendarNoteBookGroupBean bean);

        void onItemLongClick(EcalendarNoteBookGroupBean bean, int type);

        void onRefreshByPullDown();
    }

}
