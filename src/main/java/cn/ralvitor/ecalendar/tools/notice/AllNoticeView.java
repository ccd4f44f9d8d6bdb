/*
 * Shows the stored reminders and festivals as a list sorted by when each next falls, with a live
 * countdown to the first entry above the list. Init starts a worker thread that runs
 * ReadFestivalsFromDb, which turns cursor rows into beans, works out each next occurrence through
 * setUsedBean and calNextTimeInfo, sorts them and posts the list to MyTimeHandler. The handler
 * swaps the list into festivalList under listLock, sets the countdown target in saveTimeToPre and
 * calls startRefresh, which starts a second thread that runs getRemainTime about once a second.
 * The countdown strings are fields written by that thread, and only handler messages draw them.
 * Clicking or long-pressing a row opens the detail, edit, share or delete actions; a delete goes
 * either straight to the local database or through a team-share sync on a background thread.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.ImportBirthdayActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.facebook.ImportFaceBookBirthdayActivity;
import cn.ralvitor.ecalendar.tools.search.ViewMethod;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so that startRefresh can run this same object on a countdown thread; run
 * keeps calling getRemainTime while flag stays true.
 */
public class AllNoticeView extends LinearLayout implements Runnable, ViewMethod {
    private FragmentActivity ctx;
    /**
     * The last left and right numbers that were posted for drawing; getRemainTime compares new
     * values with these and sends a redraw only when a shown number changes.
     */
    private String tempLeftContext = "00";
    private String tempRightContext = "";
    /**
     * The countdown pieces are the label, the first number, its unit, the second number and its
     * unit. The countdown thread writes them and draw copies them into the text views.
     */
    String left = "";
    String leftContent = "00";
    String center = "";
    String rightContent = "00";
    String right = "";
    /**
     * The target moment of the first list entry, set by saveTimeToPre; getRemainTime subtracts the
     * current time from it.
     */
    Calendar reCalendar = Calendar.getInstance();
    /**
     * True while a countdown thread is looping in run; startRefresh sets it, and getRemainTime
     * clears it when the list is empty or has to be read again.
     */
    boolean flag = false;
    /**
     * The shown sorted list. Only handler message 2 replaces it, and that swap holds listLock, as
     * does the scan in getRemainTime.
     */
    private ArrayList<EcalendarNoticeLightBean> festivalList = new ArrayList<>();
    private final Object listLock = new Object();
    /**
     * getTodayInfo fills this field and the date fields below once, in the constructor, and
     * setUsedBean reuses them on every later reload.
     */
    private boolean isNowMonthLeapMonth = false;
    int now_normalYear = 0;
    int now_normalMonth = 0;
    int now_normalDate = 0;
    int now_chinaYear = 0;
    int now_chinaMonth = 0;
    int now_chinaDate = 0;
    int now_hour = 0;
    int now_min = 0;
    int now_sec = 0;
    /**
     * The category passed to the database query on every reload.
     */
    private int nowViewCategoryId = -3;
    /**
     * Read from preferences on each reload; it is given to the comparator, and getRemainTime
     * checks it against the id of the list head.
     */
    private int festivalId = 0;
    /**
     * The remaining or elapsed time, split out of one millisecond difference in getRemainTime.
     */
    private int lastDay;
    private int lastHour;
    private int lastMinute;
    private int lastSecond;
    float leftcX;
    float leftcY;
    Bitmap bitmap_bg;
    Bitmap bitmap;
    MyTimeHandler handler;
    private RelativeLayout fl_notice_all;
    private TextView tv_firstFestivalName;
    private TextView tv_leftContent;
    private TextView tv_leftTitle;
    private TextView tv_rightContent;
    private TextView tv_rightTitle;
    private TextView tv_haiyou;
    private ListView lv_festival;
    private String gone;
    private String last;
    private String tian;
    private String hour;
    private String min;
    private String sec;
    private Typeface face;
    private TextView tv_title;
    private FestivalAdapter festivalAdapter;
    MyPreferences myPre;
    CnNongLiManager cm = new CnNongLiManager();
    CnNongLiUtils utils = new CnNongLiUtils();
    /**
     * Counts rows with a sub_catId of 999 or less during one read; setUsedBean uses the count to
     * keep at most four of them and then resets it to 0.
     */
    int systemFestivalNums = 0;
    /**
     * isInit is set once the layout is built; isInitData makes initData start a load only on its
     * first call.
     */
    public boolean isInit = false;
    public boolean isInitData = false;

    public AllNoticeView(FragmentActivity context) {
        super(context);
        this.ctx = context;
        myPre = MyPreferences.getInstance(ctx);
        handler = new MyTimeHandler();
        // This typeface is applied to the day count in each list row; the two header numbers get
        // their own instance below.
        face = Typeface.createFromAsset(ctx.getAssets(), "etouch_cg.ttf");

        // Runs before any load, so the date fields are filled by the time setUsedBean reads them.
        getTodayInfo();
        fl_notice_all = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.notice_all_view, null);

        // Localized words used to build the countdown. center and right start as the hour and
        // minute units until the first countdown tick replaces them.
        gone = getResources().getString(R.string.alreadypass);
        last = getResources().getString(R.string.andhave);
        left = "In";
        tian = getResources().getString(R.string.day);
        hour = getResources().getString(R.string.hour);
        min = getResources().getString(R.string.min);
        sec = getResources().getString(R.string.sec);
        center = hour;
        right = min;

        tv_firstFestivalName = (TextView) fl_notice_all.findViewById(R.id.tv_notice_all_title);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "etouch_cg.ttf");
        tv_leftContent = (TextView) fl_notice_all.findViewById(R.id.tv_leftContent);
        tv_leftContent.setTypeface(tf);
        tv_leftTitle = (TextView) fl_notice_all.findViewById(R.id.tv_leftTitle);
        tv_rightContent = (TextView) fl_notice_all.findViewById(R.id.tv_rightContent);
        tv_rightContent.setTypeface(tf);
        tv_rightTitle = (TextView) fl_notice_all.findViewById(R.id.tv_rightTitle);
        tv_haiyou = (TextView) fl_notice_all.findViewById(R.id.tv_haiyou);
        lv_festival = (ListView) fl_notice_all.findViewById(R.id.lv_notice_all_list);
        rt_import_birther = (ScrollView) fl_notice_all.findViewById(R.id.rt_import_birther);
        btn_import_contact = (Button) fl_notice_all.findViewById(R.id.bt_import_contact);

        // Both import buttons sit on the empty-list page and use request code 6, the same code the
        // detail screen uses.
        btn_import_contact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ImportBirthdayActivity.class);
                ctx.startActivityForResult(intent, 6);
            }
        });
        btn_import_facebook = (Button) fl_notice_all.findViewById(R.id.bt_import_facebook);
        btn_import_facebook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ImportFaceBookBirthdayActivity.class);
                ctx.startActivityForResult(intent, 6);
            }
        });
        // The inflated layout becomes this view's only child.
        isInit = true;
        addView(fl_notice_all);

        // Each construction registers myReceiver at the highest priority. destoryView is the
        // matching unregister and must be called once before the view is dropped, because
        // unregistering the same receiver a second time throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.ecloud.ecalendar_ACTION_SUISENT_NOTICE_COUNTVIEW_GONE");
        filter.setPriority(Integer.MAX_VALUE);
        ctx.registerReceiver(myReceiver, filter);

        // Rows are looked up by position in the adapter's list, not by id, because getItemId
        // returns 0 for every row.
        lv_festival.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplicationManager.isNoticeSurfaceViewNeedHide = false;
                EcalendarNoticeLightBean bean = festivalAdapter.getData().get(position);

                Intent intent = new Intent(ctx, NoticeDetailActivity.class);
                intent.putExtra("dataId", bean.id);
                intent.putExtra("sub_catId", bean.sub_catId);
                intent.putExtra("isRing", bean.isRing);
                intent.putExtra("position", position);
                ctx.startActivityForResult(intent, 6);
            }
        });

        lv_festival.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling the adapter loads images only from cache. When scrolling goes
                // idle or back to finger-driven, cache-only is turned off and the rows are redrawn
                // so that missing images get fetched.
                if (festivalAdapter != null || isInit) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 闲置值为0
                        festivalAdapter.setIsLoadOnlyFromCache(false);
                        festivalAdapter.notifyDataSetChanged();
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {// 滚动过快值为2
                        festivalAdapter.setIsLoadOnlyFromCache(true);
                    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {// 滚动值为1
                        festivalAdapter.setIsLoadOnlyFromCache(false);
                        festivalAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_festival.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries with a sub_catId above 999 offer editing; system festivals, at 999
                // or below, get the dialog without that option.
                final DataActionDialog dialog = new DataActionDialog(ctx);

                if (festivalAdapter.getData().get(position).sub_catId > 999) {
                    dialog.setEdit(true);
                } else {
                    dialog.setEdit(false);
                }

                dialog.setButtonListener(new DataActionDialog.ButtonListener() {
                    // Share, edit and detail act on this bean, which is captured when the dialog
                    // is built. Delete looks the row up by position again when it is confirmed.
                    EcalendarNoticeLightBean bean = festivalAdapter.getData().get(position);

                    @Override
                    public void onItemClick(int type) {
                        switch (type) {
                            case 1:
                                // 分享
                                SharePopWindow sharePopWindow = new SharePopWindow(ctx);
                                // The share uses a screenshot written to shot.jpg in the temp
                                // folder; the screenshot is taken through runOnUiThread after the
                                // share window is opened.
                                sharePopWindow.setShareContent(bean.sid, getShareContent(bean), MidData.tempDir + "shot.jpg");
                                sharePopWindow.showAtCenter(AllNoticeView.this);
                                ctx.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScreenShot.shoot(ctx);
                                    }
                                });
                                dialog.cancel();
                                break;
                            case 2:
                                // 编辑
                                ApplicationManager.isNoticeSurfaceViewNeedHide = false;
                                Intent intent = new Intent(ctx, FastAddContentActivity.class);
                                // Rows with 5017 and 5018 go to WaterDrugActivity with dataId and
                                // catId. Every edit intent also carries id and sub_catid and uses
                                // request code 1.
                                if (bean.sub_catId == 5017 || bean.sub_catId == 5018) {
                                    // a water or medicine reminder opens in its own editor
                                    intent = new Intent(ctx, WaterDrugActivity.class).putExtra("dataId", bean.id).putExtra("catId", bean.sub_catId);
                                }
                                intent.putExtra("id", bean.id);
                                intent.putExtra("sub_catid", bean.sub_catId);
                                ctx.startActivityForResult(intent, 1);
                                dialog.cancel();
                                break;
                            case 3:
                                // 删除
                                dialog.cancel();
                                final MessageDialog deleteDialog = new MessageDialog(ctx);
                                deleteDialog.setTitle(R.string.notice);
                                deleteDialog.setMessage(R.string.festival_delete);
                                deleteDialog.setPositiveButton(R.string.btn_ok, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The bean is fetched again by position at confirm time.
                                        // Setting isDelete makes the row show its progress bar
                                        // while the removal runs.
                                        final EcalendarNoticeLightBean bean = festivalAdapter.getData().get(position);
                                        // A nonzero group type sends the delete through the
                                        // team-share sync on a worker thread; type 0 deletes
                                        // locally on this thread.
                                        int type = getGroupTypeByCatId(ctx, bean.catId);
                                        bean.isDelete = true;
                                        festivalAdapter.notifyDataSetChanged();
                                        if (type != 0) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    // The bean gets flag 7 and isSyn 0 before it goes to
                                                    // doOneDataChanged. A return of -1 counts as
                                                    // failure: the row is kept and the failure toast is
                                                    // shown. In both cases message 6 hides the spinner,
                                                    // and on success message 7 removes the bean from the
                                                    // list.
                                                    bean.isSyn = 0;
                                                    bean.flag = 7;
                                                    // Created on the first shared delete and reused by
                                                    // the ones after it.
                                                    if (eamShareDataSyn == null) {
                                                        eamShareDataSyn = new TeamShareDataSyn(ctx);
                                                    }
                                                    if (eamShareDataSyn.doOneDataChanged(bean, null) == -1) {
                                                        bean.isDelete = false;
                                                        handler.sendEmptyMessage(6);
                                                        UtilsManager.Toast(ctx, R.string.group_delete_false);
                                                    } else {
                                                        bean.isDelete = false;
                                                        handler.sendEmptyMessage(6);
                                                        Message msg = handler.obtainMessage();
                                                        msg.what = 7;
                                                        msg.obj = bean;
                                                        handler.sendMessage(msg);
                                                    }
                                                }
                                            }.start();

                                        } else {
                                            // On the local path the database change in
                                            // deleteFestival comes before the row is removed from
                                            // the adapter's list under listLock.
                                            bean.isDelete = false;
                                            festivalAdapter.notifyDataSetChanged();
                                            deleteFestival(bean);
                                            synchronized (listLock) {
                                                festivalAdapter.getData().remove(position);
                                            }
                                            festivalAdapter.notifyDataSetChanged();

                                            // An empty list shows the import page through message
                                            // 1. If the removed row was the head, saveTimeToPre
                                            // moves the countdown to the new first entry.
                                            if (festivalAdapter.getData().size() == 0) {// 删除后为空
                                                handler.sendEmptyMessage(1);// 说明列表数据全为空，显示导入生日的页面
                                            } else if (position == 0) {
                                                saveTimeToPre();
                                                handler.sendEmptyMessage(5);
                                            }
                                            // Other views are told, with code 7, that entry
                                            // bean.id changed, and the sync service is notified of
                                            // the same id.
                                            RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
                                            SynService.oneDataChanged(ctx, bean.id);
                                        }
                                    }
                                });
                                deleteDialog.setNegativeButton(R.string.btn_cancel, null);
                                deleteDialog.show();
                                break;
                            case 4:
                                // 查看详情
                                ApplicationManager.isNoticeSurfaceViewNeedHide = false;
                                // Opens the same detail screen as a plain row click, with the same
                                // extras and request code 6.
                                Intent detailIntent = new Intent(ctx, NoticeDetailActivity.class);
                                detailIntent.putExtra("dataId", bean.id);
                                detailIntent.putExtra("sub_catId", bean.sub_catId);
                                detailIntent.putExtra("isRing", bean.isRing);
                                detailIntent.putExtra("position", position);
                                ctx.startActivityForResult(detailIntent, 6);
                                dialog.cancel();
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });

    }

    /**
     * 当执行到这里的时候，说明采用了下面的reciever进行了过滤
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.endsWith("im.ecloud.ecalendar_ACTION_SUISENT_NOTICE_COUNTVIEW_GONE")) {
            }
        }
    };


    /**
     * 开始计时刷新日期
     */
    public void startRefresh() {
        // Because of the flag check, a call made while a countdown thread is running starts
        // nothing; after getRemainTime clears flag, the next call starts a fresh thread.
        if (flag == false) {
            flag = true;
            Thread th = new Thread(this);
            th.start();
        }
    }

    /**
     * Reads column 7 of the group row for catId. It returns 0 when catId is -1, when the cursor is
     * null or when no row is found, and it closes the cursor whenever one was returned.
     */
    public int getGroupTypeByCatId(Context ctx, int catId) {
        int type = 0;
        DBManager db = DBManager.open(ctx);
        if (catId != -1) {
            Cursor cursor1 = db.getOneNoteBookGroupById(catId);
            if (cursor1 != null && cursor1.moveToFirst()) {
                type = cursor1.getInt(7);
            }
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return type;
    }

    private void deleteFestival(EcalendarTableDataBean bean) {
        DBManager db = DBManager.open(ctx);
        // A row with no sid is deleted outright. A row with an sid is kept and updated with 7 and
        // 0, the same values the shared path puts into flag and isSyn, and SynService is notified
        // afterwards.
        if (TextUtils.isEmpty(bean.sid)) {
            db.deleteOneDataFromEcalendarTableData(bean.id);
        } else {
            db.updateOneDataToEcalendarTableDataLight(bean.id, 7, 0);
        }
    }

    /**
     * Sets view text, so it is only reached through MyTimeHandler on the view's thread.
     */
    public void draw() {
        tv_haiyou.setText(left);
        tv_leftContent.setText(leftContent);
        tv_leftTitle.setText(center);
        tv_rightContent.setText(rightContent);
        tv_rightTitle.setText(right);
    }

    /**
     * Adds up the per-character widths that Paint reports for text and truncates the sum to an
     * int; null text gives 0. For widths 3.6 and 4.6 it returns 8.
     */
    private int getTheTextNeedWidth(Paint thepaint, String text) {
        int result = 0;
        if (text == null) {
            return result;
        } else {
            float result1 = 0;
            float textWidth[] = new float[text.length()];
            thepaint.getTextWidths(text, textWidth);
            for (float num : textWidth) {
                result1 += num;
            }
            result = (int) result1;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private void getTodayInfo() {
        // The deprecated Date getters count the year from 1900 and the month from 0, hence the
        // +1900 and +1.
        Date d = new Date();
        now_normalYear = d.getYear() + 1900;
        now_normalMonth = d.getMonth() + 1;
        now_normalDate = d.getDate();
        now_hour = d.getHours();
        now_min = d.getMinutes();
        // The lunar result holds year, month and day in slots 0 to 2, and slot 6 is 1 when the
        // lunar month is a leap month.
        long[] dn =
                cm.calGongliToNongli(now_normalYear, now_normalMonth, now_normalDate);
        now_chinaYear = (int) dn[0];
        now_chinaMonth = (int) dn[1];
        now_chinaDate = (int) dn[2];
        isNowMonthLeapMonth = dn[6] == 1 ? true : false;
    }

    /**
     * 从初始化开始
     */
    public void Init() {
        // Each call loads on a new thread. ReadFestivalsFromDb is synchronized, so overlapping
        // reloads run one after another.
        new Thread() {
            public void run() {
                ReadFestivalsFromDb(ctx, nowViewCategoryId);
            }

            ;
        }.start();
    }

    @Override
    public void initData() {
        // Only the first call loads; reloadData loads on every call.
        if (!isInitData) {
            isInitData = true;
            Init();
        }
    }

    //重新加载全部数据
    @Override
    public void reloadData() {
        Init();
    }

    // 从数据库中读取festival的全部信息，放入festivalList中
    boolean isSystemFestRing = true;
    public synchronized void ReadFestivalsFromDb(Context ctx, int categoryId) {
        // Builds a fresh local list that shadows the field, so the shown list is never changed on
        // this worker thread; the finished list reaches the field only through message 2.
        ArrayList<EcalendarNoticeLightBean> festivalList = new ArrayList<EcalendarNoticeLightBean>();
        festivalId = MyPreferences.getInstance(getContext()).getNeedzhidingFestivalId();
        isSystemFestRing = myPre.getSystemFestivalIsRing();
        boolean isCustomFestRing = myPre.getMeFestivalIsRing();
        DBManager db = DBManager.open(ctx);
        // Group ids in mapIsShow make their rows skipped, and group ids in mapIsNotice make their
        // rows silent; membership is tested with indexOfKey.
        SparseIntArray mapIsShow = db.getAllNotShowGroupIds();
        SparseIntArray mapIsNotice = db.getAllNotNoticeGroupIds();
        Cursor cur = db.getAllNoticeFromEcalendarTableData(categoryId);
        if (cur != null && cur.moveToFirst()) {
            do {
                // Rows whose group is in the first set are skipped unless their sub_catId is 999.
                if (mapIsShow.indexOfKey(cur.getInt(4)) >= 0 && cur.getInt(20) != 999) {
                    continue;
                }

                EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
                bean.id = cur.getInt(0);
                bean.sid = cur.getString(1);
                bean.title = cur.getString(2);
                bean.note = cur.getString(3);
                bean.catId = cur.getInt(4);
                bean.isNormal = cur.getInt(6);
                bean.syear = cur.getInt(7);
                bean.smonth = cur.getInt(8);
                bean.sdate = cur.getInt(9);
                bean.shour = cur.getInt(10);
                bean.sminute = cur.getInt(11);
                bean.nyear = cur.getInt(12);
                bean.nmonth = cur.getInt(13);
                bean.ndate = cur.getInt(14);
                bean.nhour = cur.getInt(15);
                bean.nminute = cur.getInt(16);
                bean.cycle = cur.getInt(17);
                bean.cycleWeek = cur.getInt(18);
                bean.data = cur.getString(19);
                bean.sub_catId = cur.getInt(20);
                // Birthday rows, sub_catId 1003, copy the icon from data's peoples object into
                // otherData. If the JSON lacks it, otherData stays unset and the row shows the
                // category icon.
                if (bean.sub_catId == 1003) {
                    try {
                        JSONObject jsonObject = new JSONObject(bean.data);
                        bean.otherData = jsonObject.getJSONObject("peoples").getString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mapIsNotice.indexOfKey(bean.catId) >= 0) {
                    bean.isRing = 0;
                } else {
                    bean.isRing = cur.getInt(5);
                }

                // Titles over 12 characters are cut: 1003 and 1004 keep 8 characters and all
                // others keep 12, each followed by an ellipsis. A 14-character birthday title
                // becomes 8 characters plus "...", while a 10-character one stays whole.
                if (bean.title.length() > 12) {
                    if (bean.sub_catId == 1003 || bean.sub_catId == 1004) {
                        bean.title = bean.title.substring(0, 8) + "...";
                    } else {
                        bean.title = bean.title.substring(0, 12) + "...";
                    }
                }

                // isSystemFestRing 控制系统节日是否想要提醒
                if (!isSystemFestRing && (bean.sub_catId == 998 || bean.sub_catId == 999)) {
                    bean.isRing = 0;
                } else if (!isCustomFestRing && (bean.sub_catId > 1000 && bean.sub_catId != 5001)) {
                    bean.isRing = 0;
                }
                // Counted here so that setUsedBean can cap these rows.
                if (bean.sub_catId <= 999) {
                    systemFestivalNums++;
                }

                festivalList.add(bean);
            } while (cur.moveToNext());
            // With at least one row, setUsedBean times and sorts the list and it is posted as
            // message 2; with no rows at all, message 1 shows the import page. If every row was
            // skipped, an empty list is posted and message 2 shows the import page itself.
            festivalList.trimToSize();
            // 到这里festivalList数据初步取出，再进行相应的计算
            setUsedBean(festivalList);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = festivalList;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(1);
        }
        // The cursor is closed after the message is sent, on both paths.
        if (cur != null) {
            cur.close();
        }

    }

    //根据相应的计算，得到下次提醒的时间并排序
    private void setUsedBean(ArrayList<EcalendarNoticeLightBean> festivalList) {
        // The hour and minute are read fresh here, while the dates passed to calNextTimeInfo are
        // the ones stored by getTodayInfo.
        Date d = new Date();
        int hour = d.getHours();
        int min = d.getMinutes();
        for (int i = 0; i < festivalList.size(); i++) {
            calNextTimeInfo(festivalList.get(i), now_normalYear, now_normalMonth, now_normalDate, now_chinaYear, now_chinaMonth, now_chinaDate, isNowMonthLeapMonth, false);

        }
        // Mycomparator is built with the id from preferences; its order decides which entry
        // becomes the countdown head.
        Mycomparator comp = new Mycomparator(festivalId);
        Collections.sort(festivalList, comp);
        // 如果系统节日的数目大于4个，删除后面的
        if (systemFestivalNums > 4) {
            // After sorting, only the first four rows with a sub_catId of 999 or less are kept.
            // With six such rows the fifth and sixth are removed. After each removal i steps back,
            // so the row that moves into that slot is still checked.
            systemFestivalNums = 0;
            for (int i = 0; i < festivalList.size(); i++) {
                if (festivalList.get(i).sub_catId <= 999) {
                    if (systemFestivalNums < 4) {
                        systemFestivalNums++;
                    } else {
                        festivalList.remove(i);
                        i--;
                    }
                }
            }
        }
        // 判断当前计算得出的日期和今天比较，看是否过期，得到正确的日期
        for (EcalendarNoticeLightBean bean : festivalList) {
            // Entries due today whose time is at or before the current minute are recomputed from
            // tomorrow's date. At 15:00, an entry due today at 09:30 qualifies, and so does one at
            // exactly 15:00; an entry at 15:01 keeps a count of 0.
            if (bean.jiangeDays == 0 && (bean.nextHour < hour || (bean.nextHour == hour && bean.nextMinute <= min))) {
        /*
         * 找到所有的间隔天数为0的，看当前时间和提醒的到底那个近
         * 如果当前时间近下面代码不执行，如果当天时间远修改日期
         */
                int[] ymd = getTomorrowDate();
                long[] dn = cm.calGongliToNongli(ymd[0], ymd[1], ymd[2]);
                // Because this is the tomorrow pass, calNextTimeInfo adds 1 to the day count, so
                // the count is still measured from today.
                calNextTimeInfo(bean, ymd[0], ymd[1], ymd[2], (int) (dn[0]), (int) (dn[1]), (int) (dn[2]), dn[6] == 1, true);
            }
        }
        // Sorted again because the tomorrow pass changes counts; the counter is cleared for the
        // next read.
        Collections.sort(festivalList, comp);
        systemFestivalNums = 0;
    }

    /**
     * Calendar.add rolls over the ends of months and years, so on the last day of a year this
     * gives the next year, month 1, day 1. The month is returned 1-based.
     */
    public static int[] getTomorrowDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private void calNextTimeInfo(EcalendarNoticeLightBean bean, int year, int month, int date,
                                 int cnYear, int cnMonth, int cnDate, boolean isNowMonthLeapMonth, boolean isTomorrow) {
        // isNormal 1 marks a Gregorian entry, measured from today's Gregorian date; other entries
        // use the lunar date and leap flag. jianGeDays puts the day count in slot 0 and the next
        // year, month and day in slots 1 to 3.
        if (bean.isNormal == 1) {
            int[] result = utils.jianGeDays(true, year, month, date, false, bean.syear, bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
            // 如果是分钟提醒，判断时间是否过期
            if (bean.cycle == 6 && result[0] == 0) {
                // For a cycle 6 entry due today, getTime picks the next listed minute of the day.
                // When none is left today, the entry moves to tomorrow with a day count of 1 and
                // the first listed time. Through /60 and %60, a value of 1230 minutes becomes
                // 20:30.
                int[] result_time = getTime(bean);
                if (result_time[0] == -1) {
                    int[] ymd = getTomorrowDate();
                    bean.jiangeDays = 1;
                    bean.nextYear = ymd[0];
                    bean.nextMonth = ymd[1];
                    bean.nextDate = ymd[2];
                    bean.nextHour = result_time[1] / 60;
                    bean.nextMinute = result_time[1] % 60;
                } else {
                    bean.jiangeDays = 0;
                    bean.nextYear = year;
                    bean.nextMonth = month;
                    bean.nextDate = date;
                    bean.nextHour = result_time[1] / 60;
                    bean.nextMinute = result_time[1] % 60;
                }
            } else {
                // All other entries keep their stored hour and minute as the next time.
                bean.jiangeDays = result[0];
                bean.nextYear = result[1];
                bean.nextMonth = result[2];
                bean.nextDate = result[3];
                bean.nextHour = bean.shour;
                bean.nextMinute = bean.sminute;
            }
        } else {
            int[] result = utils.jianGeDays(false, cnYear, cnMonth, cnDate, isNowMonthLeapMonth, bean.syear, bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
            bean.jiangeDays = result[0];
            bean.nextYear = result[1];
            bean.nextMonth = result[2];
            bean.nextDate = result[3];
            bean.nextHour = bean.shour;
            bean.nextMinute = bean.sminute;
        }
        bean.catName = UtilsManager.getNoticeCatName(bean.sub_catId);
        // Entries with 5017 and 5018 show text built from their time JSON; all others show the
        // formatted next date.
        switch (bean.sub_catId) {
            case 5017:
            case 5018:
                bean.nextString = utils.timeJsonTOString(bean.data);
                break;
            default:
                bean.nextString = getFestivalDateString(bean.isNormal == 1, bean.nextYear, bean.nextMonth, bean.nextDate, bean.isNextLeapMonth);
                break;
        }
        // When the entry was recomputed from tomorrow, the count is raised by 1 so it is measured
        // from today. Only one-off entries, cycle 0, are flagged, which makes their row grey.
        if (isTomorrow) {
            if (bean.cycle == 0) {
                bean.isMark2Tomorrow = true;
            } else {
                bean.isMark2Tomorrow = false;
            }
            bean.jiangeDays++;
        }
    }

    /**
     * Reads the comma-separated times in data as minutes since midnight and returns {0, first time
     * later than now}, scanning in the listed order. If no time is later, it returns {-1, first
     * listed time}. At 14:30 (870) with times 480,1200 it returns {0, 1200}; at 21:00 (1260) it
     * returns {-1, 480}. If the JSON has no times, it returns {0, 0}.
     */
    static int[] getTime(EcalendarNoticeLightBean bean) {
        Calendar cal = Calendar.getInstance();
        Date d = cal.getTime();
        int hour = d.getHours();
        int min = d.getMinutes();
        int nowTime = hour * 60 + min;
        int result_tome[] = new int[2];
        result_tome[0] = 0;
        String[] times = null;
        try {
            JSONObject json = new JSONObject(bean.data);
            times = json.getString("times").split(",");
            for (String t : times) {
                int time = Integer.parseInt(t);
                if (time > nowTime) {
                    result_tome[1] = time;
                    return result_tome;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (times != null) {
            result_tome[0] = -1;
            result_tome[1] = Integer.parseInt(times[0]);
        }
        return result_tome;
    }

    // 计算距离第一个提醒的剩余时间，并刷新倒计时
    private void getRemainTime() {
        // An empty list clears flag, so the loop in run ends without sleeping.
        if (festivalList.size() == 0) {
            flag = false;
        } else {
            Calendar cal1 = Calendar.getInstance();// 获取当前时间
            left = last;

            // mill is the time left until reCalendar; a negative value means the head entry's
            // moment has passed.
            long mill = reCalendar.getTimeInMillis() - cal1.getTimeInMillis();
            if (mill < 0) {
                // 如果当前时间比festival时间晚
                // 集合中第一个某festival时间已经过了,如果festivalList中的所有节日都过了，重新存
                boolean isNotPast = false;
                boolean isHeadChanged;
                // Under listLock this checks whether any entry is still days away and whether the
                // head is no longer the id from preferences. When both are true, flag is cleared
                // and the list is read again on this thread; message 2 then starts a new countdown
                // thread through startRefresh. Otherwise the elapsed time is shown with the gone
                // label.
                synchronized (listLock) {
                    for (int i = 0; i < festivalList.size(); i++) {
                        if (festivalList.get(i).jiangeDays > 0) {
                            isNotPast = true;
                        }
                    }
                    isHeadChanged = festivalList.size() > 0 && festivalList.get(0).id != festivalId;
                }
                if (isHeadChanged && isNotPast) {// 在没有并没有更新页面如果当前festivalList中的第一个id已经不是festivalId，从新读取
                    flag = false;
                    ReadFestivalsFromDb(ctx, nowViewCategoryId);
                    return;
                }
                mill = -mill;
                left = gone;
            }

            // The difference is split into days, hours, minutes and seconds; 90,061,000 ms gives
            // 1, 1, 1 and 1. Above a day the display shows days and hours, below a day hours and
            // minutes, and below an hour minutes and seconds.
            lastDay = (int) (mill / 24 / 60 / 60 / 1000);// 天数
            lastHour = (int) (mill % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            lastMinute = (int) (mill % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000));
            lastSecond = (int) (mill % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000);
            if (lastDay > 0) {
                leftContent = UtilsManager.intTo2String(lastDay);
                center = tian;
                rightContent = UtilsManager.intTo2String(lastHour);
                right = hour;
            } else if (lastHour > 0) {
                leftContent = UtilsManager.intTo2String(lastHour);
                center = hour;
                rightContent = UtilsManager.intTo2String(lastMinute);
                right = min;
            } else {
                leftContent = UtilsManager.intTo2String(lastMinute);
                center = min;
                rightContent = UtilsManager.intTo2String(lastSecond);
                right = sec;
            }
            // A redraw is posted only when one of the two shown numbers changes, so in
            // day-and-hour mode that is about once an hour.
            if (!tempLeftContext.equals(leftContent) || !tempRightContext.equals(rightContent)) {
                handler.sendEmptyMessage(0);
                tempLeftContext = leftContent;
                tempRightContext = rightContent;
            }
            // This sleep paces the loop in run to roughly one tick per second.
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Takes the list head as the countdown target and the header title, so the list must already
     * be sorted. Lunar entries are converted to a Gregorian date with the leap flag false before
     * reCalendar is built, and seconds are set to 0.
     */
    public void saveTimeToPre() {
        if (festivalList.size() != 0) {
            EcalendarNoticeLightBean fb = festivalList.get(0);
            if (fb != null) {
                // Calendar of whichDayFestival
                Calendar cal = Calendar.getInstance();// 日历类
                if (fb.isNormal == 1) {
                    cal.set(fb.nextYear, fb.nextMonth - 1, fb.nextDate, fb.nextHour, fb.nextMinute, 0);
                } else {
                    long[] long1 = cm.nongliToGongli(fb.nextYear, fb.nextMonth, fb.nextDate, false);
                    cal.set((int) (long1[0]), (int) (long1[1]) - 1, (int) (long1[2]), fb.nextHour, fb.nextMinute, 0);
                }
                reCalendar = cal;

                String flag = "";
                // For 1003 and 1004 entries with a start year, a bracketed count of years,
                // nextYear minus syear, is added to the title.
                if (fb.sub_catId == 1003) {
                    if (fb.syear != 0) {
                        flag = "[" + UtilsManager.getYearsString((fb.nextYear - fb.syear), 1003) + "] ";
                    }
                } else if (fb.sub_catId == 1004) {
                    if (fb.syear != 0) {
                        flag = "[" + UtilsManager.getYearsString((fb.nextYear - fb.syear), 1004) + "] ";
                    }
                }
                // An empty title falls back to the category name.
                if (!"".equals(fb.title)) {
                    tv_firstFestivalName.setText(fb.title + flag);
                } else {
                    tv_firstFestivalName.setText(fb.catName);
                }
            } else {
                tv_firstFestivalName.setText(getResources().getString(R.string.notice_time, ""));
            }
        }

    }

    private String getFestivalDateString(boolean isGongli, int now_year,
                                         int now_month, int now_date, boolean isNongli) {
        // A lunar day of 31 is shown as 30, since a lunar month has at most 30 days; Gregorian
        // dates pass through unchanged.
        int i = now_date;
        if (!isGongli) {
            i = now_date == 31 ? 30 : now_date;
        }
        String title = "";
        title = UtilsManager.formatInternationalDate(ctx, true, true, true, now_year, now_month, i);
        return title;
    }

    /**
     * 获取分享的内容
     */
    private String getShareContent(EcalendarNoticeLightBean bean) {
        // The text starts with a label chosen by sub_catId: the system festival label for 998 and
        // 999, the default label for 5001 and a third label for all others. The title follows, or
        // the category name when the title is empty, then a newline. Text over 80 characters is
        // cut to 80 and "..." is added, so 95 characters become 83.
        StringBuffer sb = new StringBuffer();
        switch (bean.sub_catId) {
            case 998:
            case 999:
                sb.append(getResources().getString(R.string.systemFesival) + "：");
                break;
            case 5001:
                sb.append(getResources().getString(R.string.default_label) + "：");
                break;
            default:
                sb.append(getResources().getString(R.string.manager_login_user_10) + "：");
                break;
        }
        if (bean.title.length() >= 1) {
            sb.append(bean.title).append("\n");
        } else {
            sb.append(UtilsManager.getNoticeCatName(bean.sub_catId)).append("\n");
        }

        if (sb.length() > 80) {
            sb = new StringBuffer(sb.substring(0, 80));
            sb.append("...");
        }
        return sb.toString();
    }

    /**
     * Created in the constructor, so it runs on the thread that built the view. It is the only
     * place the list and text views are touched by the worker threads. 0 redraws the countdown, 1
     * shows the import page, 2 installs a new list, 6 refreshes rows, and 7 removes the entry
     * held in msg.obj and resets the header.
     */
    class MyTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 更新倒计时
                    draw();
                    break;
                case 1:// 处理festivalList为空的情况，显示提醒导入生日列表
                    // For an empty list the header is cleared, the countdown is reset to fixed
                    // English labels, and the import page replaces the list.
                    tv_firstFestivalName.setText("");
                    left = "In";
                    leftContent = "00";
                    center = "Days";
                    rightContent = "00";
                    right = "Hours";
                    draw();
                    rt_import_birther.setVisibility(View.VISIBLE);
                    lv_festival.setVisibility(View.GONE);
                    break;
                case 2:// listview中所有数据取出
                    rt_import_birther.setVisibility(View.GONE);
                    lv_festival.setVisibility(View.VISIBLE);
                    // The posted list replaces the field under listLock, after the old list is
                    // cleared. An empty list shows the import page; otherwise the header and
                    // target are set, the countdown starts, and the adapter is either created or
                    // given the new list.
                    ArrayList<EcalendarNoticeLightBean> festivalList1 = (ArrayList<EcalendarNoticeLightBean>) msg
                            .obj;
                    synchronized (listLock) {
                        festivalList.clear();
                        festivalList = festivalList1;
                    }
                    if (festivalList.size() == 0) {
                        rt_import_birther.setVisibility(View.VISIBLE);
                        lv_festival.setVisibility(View.GONE);
                    } else {
                        saveTimeToPre();
                        startRefresh();
                        if (festivalAdapter == null) {
                            festivalAdapter = new FestivalAdapter();
                            festivalAdapter.setData(festivalList);
                            lv_festival.setAdapter(festivalAdapter);
                        } else {
                            festivalAdapter.setData(festivalList);
                            festivalAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 3:// 显示标题时间为标题
                    tv_title.setText((String) msg.obj);
                    break;
                case 4:// 显示倒计时（调用saveTimeToPre()）
                    // Resets the header and target from the current list head, then creates the
                    // adapter or refreshes its rows.
                    saveTimeToPre();
                    if (festivalAdapter == null) {
                        festivalAdapter = new FestivalAdapter();
                        lv_festival.setAdapter(festivalAdapter);
                    } else {
                        festivalAdapter.notifyDataSetChanged();
                    }
                    break;
                case 6:// 来自listview的刷新
                    festivalAdapter.notifyDataSetChanged();
                    break;
                case 7:// 删除列表（）
                    synchronized (listLock) {
                        // Removes by object, using the bean in msg.obj, so the position the bean
                        // had when the delete began does not matter.
                        festivalAdapter.getData().remove(msg.obj);
                    }
                    festivalAdapter.notifyDataSetChanged();
                    tv_firstFestivalName.setText("");
                    left = "In";
                    leftContent = "00";
                    center = "Days";
                    rightContent = "00";
                    right = "Hours";
                    draw();
                    if (festivalAdapter.getData().size() == 0) {
                        rt_import_birther.setVisibility(View.VISIBLE);
                        lv_festival.setVisibility(View.GONE);
                    }
            }
        }

        public void sleep(long delayMillis) {
        }
    }

    /**
     * Shows whatever list setData gives it; the adapter and this view share that same list object,
     * which both delete paths change in place.
     */
    class FestivalAdapter extends EBaseAdapter {
        private ArrayList<EcalendarNoticeLightBean> list = new ArrayList<EcalendarNoticeLightBean>();
        Holder holder;
        private LayoutInflater infalter;

        public void setData(ArrayList<EcalendarNoticeLightBean> list) {
            this.list = list;
        }

        public ArrayList<EcalendarNoticeLightBean> getData() {
            return this.list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates its layout and stores a Holder in its tag; a recycled row reads
            // the Holder back.
            if (convertView == null) {
                infalter = LayoutInflater.from(ctx);
                convertView = infalter.inflate(R.layout.activity_notice_item, null);
                holder = new Holder();
                holder.iv_TypeColor = (ImageViewCustom) convertView.findViewById(R.id.imageView1);
                holder.iv_isRing = (ImageView) convertView.findViewById(R.id.iv_isRing);
                holder.tv_festivalName = (TextView) convertView.findViewById(R.id.pm25);
                holder.tv_days = (TextView) convertView.findViewById(R.id.textView3);
                holder.tv_days_tail = (TextView) convertView.findViewById(R.id.textView1);
                holder.tv_days.setTypeface(face);
                holder.tv_nextCycleDate = (TextView) convertView.findViewById(R.id.textView6);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            EcalendarNoticeLightBean fb = this.list.get(position);
            // Names are grey for past entries and for one-off entries moved to tomorrow, and black
            // otherwise.
            if (fb.jiangeDays >= 0) {
                if (fb.isMark2Tomorrow) {
                    holder.tv_festivalName.setTextColor(Color.rgb(0x88, 0x88, 0x88));
                } else {
                    holder.tv_festivalName.setTextColor(Color.BLACK);
                }
            } else {
                holder.tv_festivalName.setTextColor(Color.rgb(0x88, 0x88, 0x88));
            }

            // The progress bar shows while the row's delete is running.
            if (fb.isDelete) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
            String flag = "";
            // Birthdays with a positive start year, and 1004 entries that also have cycle 1, show
            // a bracketed count of years.
            if (fb.sub_catId == 1003) {
                if (fb.syear > 0) {
                    flag = "[" + UtilsManager.getYearsString((fb.nextYear - fb.syear), 1003) + "] ";
                }
            } else if (fb.sub_catId == 1004) {
                if (fb.syear > 0 && fb.cycle == 1) {
                    flag = "[" + UtilsManager.getYearsString((fb.nextYear - fb.syear), 1004) + "] ";
                }
            }
            if (!"".equals(fb.title)) {
                holder.tv_festivalName.setText(fb.title + flag);
            } else {
                holder.tv_festivalName.setText(fb.catName + flag);
            }
            // Birthday pictures load through ImageLoader2 with a birthday placeholder and follow
            // the cache-only mode set while flinging; a birthday without a picture uses the 1003
            // category icon.
            if (fb.sub_catId == 1003) {
                if (!TextUtils.isEmpty(fb.otherData)) {
                    if (cacheImageLoader == null) {
                        cacheImageLoader = ImageLoader2.getInstance(ctx);
                    }
                    cacheImageLoader.displayImage(holder.iv_TypeColor, fb.otherData, R.drawable.n_shengri, -1L, isLoadOnlyFromCache);
                } else {
                    holder.iv_TypeColor.setImageResource(UtilsManager.getNoticeCatIcon(1003));
                }
            } else {
                holder.iv_TypeColor.setImageResource(UtilsManager.getNoticeCatIcon(fb.sub_catId));
            }
            //判断提醒天数。
            if (Math.abs(fb.jiangeDays) == 0) {
                holder.tv_days.setText(Html.fromHtml("<small>" + ctx.getString(R.string.jinriyuncheng) + "</small>"));
                holder.tv_days.setTextColor(getResources().getColor(R.color.green));
                holder.tv_days_tail.setVisibility(View.GONE);
            } else if (fb.jiangeDays == 1) {
                holder.tv_days.setText(Html.fromHtml("<small>" + ctx.getString(R.string.mingriyuncheng) + "</small>"));
                holder.tv_days.setTextColor(getResources().getColor(R.color.blue));
                holder.tv_days_tail.setVisibility(View.GONE);
            } else if (fb.jiangeDays > 0) {
                holder.tv_days.setText(String.valueOf(Math.abs(fb.jiangeDays)));
                holder.tv_days.setTextColor(Color.BLACK);
                holder.tv_days_tail.setVisibility(View.VISIBLE);
                holder.tv_days_tail.setText(R.string.day);
            } else if (fb.jiangeDays < 0) {
                holder.tv_days.setText(String.valueOf(Math.abs(fb.jiangeDays)));
                holder.tv_days.setTextColor(Color.GRAY);
                holder.tv_days_tail.setVisibility(View.VISIBLE);
                holder.tv_days_tail.setText(R.string.tianqian_1);
            }
            String timestr = "";
            // Cycle 6 entries show nextString alone; all others add the stored hour and minute in
            // the user's 12- or 24-hour format.
            if (fb.cycle == 6) {
                timestr = fb.nextString;
            } else {
                timestr = fb.nextString + "  " + UtilsManager.get24Or12HourTime(fb.shour, fb.sminute);
            }
            holder.tv_nextCycleDate.setText(timestr);
            // Entries that do not ring get the no-notice icon; ringing entries get a blank image.
            holder.iv_isRing.setImageResource(fb.isRing == 0 ? R.drawable.notice_no : R.drawable.blank);
            return convertView;
        }
    }

    // 由festivalList产生的listview中每一项的holder
    class Holder {
        TextView tv_festivalName;
        ImageViewCustom iv_TypeColor;
        ImageView iv_isRing;
        TextView tv_days;
        TextView tv_days_tail;
        TextView tv_nextCycleDate;
        ProgressBar progressBar;
    }

    @Override
    public void run() {
        // Each pass sleeps about a second inside getRemainTime unless the list is empty, in which
        // case flag is cleared and the loop ends.
        while (flag) {
            getRemainTime();
        }
    }

    @Override
    public void destoryView() {
        // Pairs with the registration in the constructor.
        ctx.unregisterReceiver(myReceiver);
    }

    /**
     * The import page that is shown instead of the list when there are no entries.
     */
    ScrollView rt_import_birther;
    Button btn_import_contact;
    Button btn_import_facebook;
    /**
     * Created when the first birthday row with a picture is drawn.
     */
    private ImageLoader2 cacheImageLoader;
    private TeamShareDataSyn eamShareDataSyn;
    ProgressDialog pdialog;
}
